/*
 * Starts the file server on a free port for each test and fetches the phone's media from it over
 * loopback with HttpURLConnection, as a TV renderer would. The static FileServeHandler.servedPath
 * names the only file the server hands out. setUp points it at a 4096-byte video fixture, and
 * single tests repoint it. The tests cover a full 200 response and its headers, byte ranges
 * clipped to the file end, offsets past two gigabytes, conditional requests by ETag, and the error
 * codes for a foreign or a missing file.
 */
package app.file.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** The file server the TV fetches the phone's media from: whole files, ranges, large files, ETags, other files, no file. */
@RunWith(RobolectricTestRunner.class)
public class FileServeHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FileServeHandler server;
    private File video;
    private byte[] bytes;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and open reads it back with getListeningPort.
        server = new FileServeHandler(RuntimeEnvironment.getApplication(), 0);
        server.start();
        // The fixture is always 4096 bytes long, whatever its duration, which is the total every
        // Content-Range below reports.
        video = MediaFixtures.video(folder.getRoot(), "Camera", "clip.mp4", 5000);
        // servedPath is static and outlives a test, so setUp sets it again before each one.
        FileServeHandler.servedPath = video.getAbsolutePath();
        bytes = Files.readAllBytes(video.toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * header may be null, and then no extra request property is sent.
     */
    private HttpURLConnection open(String path, String header, String value) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getListeningPort() + path).openConnection();
        if (header != null) {
            connection.setRequestProperty(header, value);
        }
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void servesTheWholeFileAtItsAbsolutePathWithItsType() throws IOException {
        HttpURLConnection connection = open(video.getAbsolutePath(), null, null);

        assertEquals(200, connection.getResponseCode());
        assertEquals("video/mp4", connection.getContentType());
        assertEquals("bytes", connection.getHeaderField("Accept-Ranges"));
        assertEquals("Streaming", connection.getHeaderField("TransferMode.DLNA.ORG"));
        assertArrayEquals(bytes, body(connection));
    }

    @Test
    public void aRangeGetsThatPartEndingAtTheFileAtMost() throws IOException {
        HttpURLConnection middle = open(video.getAbsolutePath(), "Range", "bytes=1000-1999");
        assertEquals(206, middle.getResponseCode());
        // Ranges are inclusive: 1000-1999 is 1000 bytes, the same span as copyOfRange(1000, 2000).
        assertEquals("bytes 1000-1999/4096", middle.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(bytes, 1000, 2000), body(middle));

        // The end 9999 lies past the last byte 4095, so the answer stops at 4095 and is still a
        // 206.
        HttpURLConnection pastTheEnd = open(video.getAbsolutePath(), "Range", "bytes=4000-9999");
        assertEquals(206, pastTheEnd.getResponseCode());
        assertEquals("bytes 4000-4095/4096", pastTheEnd.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(bytes, 4000, 4096), body(pastTheEnd));

        // A start at 5000 lies beyond a 4096-byte file, so no part can be served and the total is
        // reported after an asterisk.
        HttpURLConnection outside = open(video.getAbsolutePath(), "Range", "bytes=5000-");
        assertEquals(416, outside.getResponseCode());
        assertEquals("bytes */4096", outside.getHeaderField("Content-Range"));
    }

    @Test
    public void aVideoOverTwoGigabytesIsServedToItsEnd() throws IOException {
        File large = folder.newFile("long.mp4");
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // setLength makes a 3,000,000,000-byte file, above Integer.MAX_VALUE (2,147,483,647),
            // so offsets and lengths must be carried as long to reach its end.
            file.setLength(3_000_000_000L);
        }
        FileServeHandler.servedPath = large.getAbsolutePath();
        HttpURLConnection end = open(large.getAbsolutePath(), "Range", "bytes=2999999990-");

        assertEquals(206, end.getResponseCode());
        // From 2999999990 to the last byte 2999999999 is exactly the 10 bytes read below.
        assertEquals("bytes 2999999990-2999999999/3000000000", end.getHeaderField("Content-Range"));
        assertEquals(10, body(end).length);
    }

    @Test
    public void aKnownETagIsNotModified() throws IOException {
        String etag = open(video.getAbsolutePath(), null, null).getHeaderField("ETag");

        assertEquals(304, open(video.getAbsolutePath(), "If-None-Match", etag).getResponseCode());
        // A tag that differs from the file's own makes the server send the whole file again.
        assertEquals(200, open(video.getAbsolutePath(), "If-None-Match", "\"other\"").getResponseCode());
    }

    @Test
    public void aFileOtherThanTheOneBeingCastIsRefused() throws IOException {
        File photo = MediaFixtures.image(folder.getRoot(), "Camera", "photo.jpg", 20);

        // Only servedPath may be fetched, so another real file in the same folder gets 403.
        assertEquals(403, open(photo.getAbsolutePath(), null, null).getResponseCode());
    }

    @Test
    public void aMissingFileIsAnErrorAndServesNothing() throws IOException {
        // servedPath and the requested path agree here, but no file exists there, which yields 500
        // rather than 403.
        FileServeHandler.servedPath = folder.getRoot() + "/gone.jpg";
        HttpURLConnection connection = open(folder.getRoot() + "/gone.jpg", null, null);

        assertEquals(500, connection.getResponseCode());
    }
}
