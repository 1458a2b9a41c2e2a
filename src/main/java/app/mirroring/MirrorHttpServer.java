/*
 * serve runs for each request on the server's threads and reads the shared StreamState and
 * settings fresh every time, so a changed PIN or page applies from the next request. Both paths
 * use the same PIN check, and the page path then rewrites the stream URL so it carries the PIN
 * that was given. A stream response wraps a FrameStream, which the server reads chunk by chunk;
 * its read blocks, polling the frame deque, until a frame newer than the last one sent appears.
 */
package app.mirroring;

import com.gardelia.for_tv.chromecast.tv.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.image.generator.StreamState;
import app.settings.AppSettings;
import fi.iki.elonen.NanoHTTPD;

/**
 * The server the TV's web browser opens: "/" is the page that shows the stream (or the PIN form
 * while a PIN is on and not given), "/stream.mjpeg" is an MJPEG stream of the newest frame in
 * StreamState.frames. It ends when the server stops.
 */
public final class MirrorHttpServer extends NanoHTTPD {

    /**
     * Must match the boundary that FrameStream writes in each part header.
     */
    public static final String BOUNDARY = "mirrorframe";
    // How often a stream looks for a new frame.
    private static final long FRAME_POLL_MS = 40;

    public MirrorHttpServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        StreamState state = MyApplication.instance.preferenceHelper;
        AppSettings storage = MyApplication.instance.storage;
        // Each parameter name maps to its list of values; only the first pin value counts.
        List<String> given = session.getParameters().get("pin");
        String pin = given == null ? null : given.get(0);
        // With the PIN off every request passes. With it on, the given text must equal storage.pin
        // exactly, and a missing pin never matches.
        boolean allowed = !storage.enablePin || storage.pin.equals(pin);
        if ("/".equals(session.getUri())) {
            if (!allowed) {
                // A first visit without a pin gets the form with 200, and a wrong pin gets the
                // same form with 401.
                return newFixedLengthResponse(pin == null ? Response.Status.OK : Response.Status.UNAUTHORIZED,
                        MIME_HTML, state.pinPage);
            }
            // The stream asks for the same PIN, so the page hands it on.
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML,
                    storage.enablePin ? state.page.replace("/stream.mjpeg", "/stream.mjpeg?pin=" + pin) : state.page);
        }
        if ("/stream.mjpeg".equals(session.getUri())) {
            if (!allowed) return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "PIN required");
            // A chunked response lets the body run with no length, and x-mixed-replace makes the
            // browser replace the image with each new part.
            Response response = newChunkedResponse(Response.Status.OK,
                    "multipart/x-mixed-replace; boundary=" + BOUNDARY, new FrameStream(state));
            // Keeps the browser from caching the stream and replaying old frames.
            response.addHeader("Cache-Control", "no-cache, no-store");
            return response;
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }

    /** The multipart body: one part for each new frame, waiting while no new frame is there. */
    private final class FrameStream extends InputStream {

        private final StreamState state;
        /**
         * part is the bytes being sent and position is how far they have been read; position equal
         * to part.length means a new part is needed, which is also the starting state.
         */
        private byte[] part = new byte[0];
        private int position;
        /**
         * Compared by reference: while the same array is still last in the deque no new part is
         * made, so a still screen sends nothing more.
         */
        private byte[] lastFrame;

        FrameStream(StreamState state) {
            this.state = state;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            // The single-byte read goes through the bulk read, and the mask returns 0 to 255, so a
            // byte of 0xFF is not taken for end of stream.
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            while (position == part.length) {
                // Once the server stops this reports end of stream, which ends the response.
                if (!isAlive()) return -1;
                byte[] frame = state.frames.peekLast();
                if (frame != null && frame != lastFrame) {
                    lastFrame = frame;
                    byte[] header = ("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: "
                            + frame.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                    // Each part is the header, the JPEG bytes and a closing CRLF, so a 5000-byte
                    // frame with an 80-byte header makes a 5082-byte part.
                    part = new byte[header.length + frame.length + 2];
                    System.arraycopy(header, 0, part, 0, header.length);
                    System.arraycopy(frame, 0, part, header.length, frame.length);
                    part[part.length - 2] = '\r';
                    part[part.length - 1] = '\n';
                    position = 0;
                } else {
                    try {
                        // Polling every 40 ms means a new frame waits at most about one poll
                        // before it is sent.
                        Thread.sleep(FRAME_POLL_MS);
                    } catch (InterruptedException e) {
                        // An interrupt is rethrown as an IOException, since that is the only
                        // checked exception read may throw.
                        throw new InterruptedIOException();
                    }
                }
            }
            // A read may hand out only part of a part; the rest goes out on the next calls before
            // any new frame is looked at.
            int count = Math.min(length, part.length - position);
            System.arraycopy(part, position, buffer, offset, count);
            position += count;
            return count;
        }
    }
}
