// Fake TV (not a library stand-in): a loopback HTTP server that plays the TV behind Connect SDK's
// stand-in services (com.connectsdk.service.DeviceService describes the calls). It records every
// call in `received`, holds the session and pairing state (a PIN, or a prompt that someone at the
// TV accepts: acceptPrompt()), and acts as a media renderer: it fetches each URL it is handed and
// records the size and type it got, then plays it (position runs with the clock).
package faketv;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class CapabilityTv extends NanoHTTPD {
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** Installed apps, "id<TAB>name". */
    public final List<String> apps = Collections.synchronizedList(new ArrayList<>(Arrays.asList(
            "youtube.leanback.v4\tYouTube", "netflix\tNetflix", "amazon\tPrime Video", "com.webos.app.browser\tWeb Browser")));
    public final String host;
    public volatile String pin;
    public volatile boolean prompt;

    boolean paired;
    boolean promptShown;
    boolean connected;
    String mediaUrl;
    String playState = "Idle";
    long durationMs;
    long positionMs;
    long playingSince;

    public CapabilityTv(String host, int port) {
        super(host, port);
        this.host = host;
    }

    public void start() throws IOException {
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    /** The user at the TV says yes to the pairing prompt. */
    public synchronized void acceptPrompt() {
        paired = true;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().substring(1);
        Map<String, String> args = session.getParms();
        // NanoHTTPD keeps the last query string over a kept-alive connection, so it is read only
        // for a request that has parameters.
        String query = args.isEmpty() ? "" : decode(session.getQueryParameterString());
        synchronized (this) {
            if (!path.equals("connect") || !promptShown) {
                received.add(path.replace('/', '.') + (query.isEmpty() ? "" : " " + query));
            }
            switch (path) {
                case "connect":
                    if (pin != null && !paired) {
                        return answer(Response.Status.UNAUTHORIZED, "pin");
                    }
                    if (prompt && !paired) {
                        promptShown = true;
                        return answer(Response.Status.UNAUTHORIZED, "prompt");
                    }
                    promptShown = false;
                    connected = true;
                    return answer(Response.Status.OK, "ok");
                case "pair":
                    if (pin != null && pin.equals(args.get("pin"))) {
                        paired = true;
                        connected = true;
                        return answer(Response.Status.OK, "ok");
                    }
                    return answer(Response.Status.UNAUTHORIZED, "wrong pin");
                case "disconnect":
                    connected = false;
                    return answer(Response.Status.OK, "ok");
                default:
            }
            if (!connected) {
                return answer(Response.Status.FORBIDDEN, "no session");
            }
        }
        if (path.startsWith("MediaPlayer/")) {
            return play(args.get("url"));
        }
        synchronized (this) {
            switch (path) {
                case "Launcher/getAppList":
                    return answer(Response.Status.OK, String.join("\n", apps));
                case "Launcher/launchApp":
                    for (String app : apps) {
                        if (app.startsWith(args.get("id") + "\t")) {
                            return answer(Response.Status.OK, "ok");
                        }
                    }
                    return answer(Response.Status.NOT_FOUND, "no app " + args.get("id"));
                case "MediaControl/play":
                    return media("Playing");
                case "MediaControl/pause":
                    return media("Paused");
                case "MediaControl/stop":
                case "LaunchSession/close":
                    Response stopped = media("Finished");
                    positionMs = 0;
                    return stopped;
                case "MediaControl/seek":
                    if (mediaUrl == null) {
                        return answer(Response.Status.NOT_FOUND, "no media");
                    }
                    positionMs = Long.parseLong(args.get("position"));
                    playingSince = System.currentTimeMillis();
                    return answer(Response.Status.OK, "ok");
                case "MediaControl/getDuration":
                    return answer(Response.Status.OK, String.valueOf(durationMs));
                case "MediaControl/getPosition":
                    return answer(Response.Status.OK, String.valueOf(position()));
                case "MediaControl/getPlayState":
                    return answer(Response.Status.OK, playState);
                default:
                    return answer(Response.Status.OK, "ok");
            }
        }
    }

    /** The renderer fetches the media; the answer tells what arrived, or why nothing did. */
    Response play(String url) {
        String got;
        byte[] head = new byte[0];
        long size = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[65536];
                // The whole body is downloaded before any answer and nothing is decoded, so a file
                // of any type "plays"; a real renderer streams the media and fails on a type it
                // cannot play.
                for (int n; (n = in.read(buffer)) > 0; size += n) {
                    if (head.length < 65536) {
                        head = Arrays.copyOf(head, (int) Math.min(65536, head.length + n));
                        System.arraycopy(buffer, 0, head, (int) size, head.length - (int) size);
                    }
                }
            }
            got = size + " bytes " + connection.getContentType();
        } catch (IOException | RuntimeException e) {
            received.add("fetch " + url + " failed: " + e);
            return answer(Response.Status.INTERNAL_ERROR, "cannot fetch " + url + ": " + e);
        }
        received.add("fetch " + url + " -> " + got);
        synchronized (this) {
            mediaUrl = url;
            // Only an MP4 whose movie header lies in the first 64 KiB gets a duration; for any
            // other file durationMs stays 0, so getDuration answers 0 and the position grows
            // without limit, where a real renderer knows the length of whatever it plays.
            durationMs = mp4DurationMs(head);
            positionMs = 0;
            playingSince = System.currentTimeMillis();
            playState = "Playing";
        }
        return answer(Response.Status.OK, got);
    }

    Response media(String state) {
        if (mediaUrl == null) {
            return answer(Response.Status.NOT_FOUND, "no media");
        }
        positionMs = position();
        playingSince = System.currentTimeMillis();
        playState = state;
        return answer(Response.Status.OK, "ok");
    }

    long position() {
        // Playback never ends by itself: the position stops at the duration but the state stays
        // Playing until stop or close, where a real renderer moves on to Finished.
        long position = positionMs + ("Playing".equals(playState) ? System.currentTimeMillis() - playingSince : 0);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    /** The length an MP4 gives in its movie header (mvhd), or 0 when the head holds none. */
    static long mp4DurationMs(byte[] head) {
        for (int i = 4; i + 32 <= head.length; i++) {
            if (head[i] == 'm' && head[i + 1] == 'v' && head[i + 2] == 'h' && head[i + 3] == 'd') {
                boolean version1 = head[i + 4] == 1;
                int at = i + (version1 ? 24 : 16);
                long timescale = number(head, at, 4);
                long duration = number(head, at + 4, version1 ? 8 : 4);
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
        }
        return 0;
    }

    static long number(byte[] bytes, int at, int length) {
        long value = 0;
        for (int i = 0; i < length && at + i < bytes.length; i++) {
            value = (value << 8) | (bytes[at + i] & 0xff);
        }
        return value;
    }

    static Response answer(Response.Status status, String body) {
        return newFixedLengthResponse(status, "text/plain", body);
    }

    static String decode(String query) {
        try {
            return query == null ? "" : URLDecoder.decode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return query;
        }
    }
}
