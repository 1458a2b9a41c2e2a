/*
 * Shared scaffolding for the local-media tests. Static row lists back a fake MediaStore provider,
 * and image, video and song each write a real file into a test folder and append its row, numbered
 * from 1 in insertion order. reset must run before each test: it drains late TV answers, drops the
 * app singletons, empties the rows, registers the provider under "media" and gives the phone a
 * loopback Wi-Fi address. connectTv gives TvConnectionManager a device connected to a fake TV,
 * whose record log and count read back. waitFor and settle pump the main looper while background
 * threads run, and done ends a test.
 */
package app.file.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.WebOSTVService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.account.store.AccountStore;
import app.state.AppState;
import app.state.TvConnectionManager;
import faketv.CapabilityTv;
import faketv.FakeTvs;

/**
 * Local-media fixtures: a MediaStore provider over files in a test folder, the phone on loopback
 * Wi-Fi, a fake TV connected as the connect flow leaves it, and waiting for background work.
 */
public final class MediaFixtures {
    /**
     * Every row in images, videos and songs holds its values in this column order.
     */
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "bucket_display_name", "duration", "title", "artist", "date_added"};
    static final List<Object[]> images = new ArrayList<>();
    static final List<Object[]> videos = new ArrayList<>();
    static final List<Object[]> songs = new ArrayList<>();

    /** Answers MediaStore queries for images, video and audio, and for one row by its content uri. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the uri path chooses the table: "/images/" gives photos, "/video/" gives
            // videos, and anything else gives songs.
            List<Object[]> rows = uri.getPath().contains("/images/") ? images : uri.getPath().contains("/video/") ? videos : songs;
            // A null projection means all COLUMNS; otherwise each requested column must be one of
            // COLUMNS, since its value is found by its index there.
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = uri.getLastPathSegment();
            for (Object[] row : rows) {
                // A numeric last segment such as 2 limits the answer to the row whose _id is 2,
                // while a non-numeric one returns every row; selection, arguments and sort order
                // are ignored.
                if (id.matches("\\d+") && !String.valueOf(row[0]).equals(id)) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Copies each value from its place in COLUMNS to the place the projection asks
                    // for, e.g. a projection {"_data", "_id"} takes row[1] and then row[0].
                    values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Fresh app state, an empty media store and the phone's Wi-Fi address on loopback. */
    public static void reset() throws Exception {
        // Answers a TV sent to the screens of the test before are delivered while its state stands.
        settle();
        AppState.instance = null;
        TvConnectionManager.instance = null;
        AccountStore.instance = null;
        images.clear();
        videos.clear();
        songs.clear();
        // Registering replaces whatever provider was set under "media", including a different
        // class a test installed earlier.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** A real picture, width pixels square, so that it decodes. */
    public static File image(File folder, String album, String name, int width) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picture is encoded as PNG whatever extension the name has; it is all black, and
        // width sets both of its sides.
        ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "png", png);
        File file = new File(folder, name);
        Files.write(file.toPath(), png.toByteArray());
        // A picture gets duration 0 and null title and artist, and its _id is the list size plus
        // one, so 1 for the first image after reset.
        images.add(new Object[]{images.size() + 1, file.getAbsolutePath(), name, album, 0L, null, null, 0});
        return file;
    }

    /** A video whose MP4 header gives durationMs, as a renderer reads it. */
    public static File video(File folder, String album, String name, long durationMs) throws IOException {
        byte[] bytes = new byte[4096];
        byte[] header = {0, 0, 0, 108, 'm', 'v', 'h', 'd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, (byte) 232};
        System.arraycopy(header, 0, bytes, 0, header.length);
        for (int i = 0; i < 4; i++) {
            // Writes durationMs as a 32-bit big-endian value into bytes 24 to 27, right after the
            // header: 75000 (0x124F8) gives 0x00, 0x01, 0x24, 0xF8.
            bytes[24 + i] = (byte) (durationMs >> (24 - 8 * i));
        }
        // add leaves the first 32 bytes alone, so the header and the duration survive its filler.
        return add(videos, folder, album, name, bytes, durationMs, null, null);
    }

    public static File song(File folder, String name, String title, String artist) throws IOException {
        // Each song file is 2048 bytes, with 32 zero bytes followed by the filler.
        return add(songs, folder, "Music", name, new byte[2048], 0, title, artist);
    }

    static File add(List<Object[]> rows, File folder, String album, String name, byte[] bytes, long duration, String title, String artist) throws IOException {
        File file = new File(folder, name);
        // Fills from byte 32 on with a pattern that also depends on the name's length, so two
        // fixtures of the same size but different name lengths differ in content.
        for (int i = 32; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + name.length());
        }
        Files.write(file.toPath(), bytes);
        rows.add(new Object[]{rows.size() + 1, file.getAbsolutePath(), name, album, duration, title, artist, 0});
        return file;
    }

    /** A fake TV on loopback, connected and held by TvConnectionManager as the search screen leaves it. */
    public static CapabilityTv connectTv() throws Exception {
        CapabilityTv tv = FakeTvs.capabilityTv("127.0.0.1", 0);
        ConnectableDevice device = new ConnectableDevice("127.0.0.1", "Test TV", "webOS TV", "LG Electronics");
        device.addService(new WebOSTVService("127.0.0.1", tv.getListeningPort()));
        device.connect();
        // The service connects on a background thread, so the device is only handed to the app
        // once isConnected turns true.
        waitFor(device::isConnected);
        // Storing the device here is what makes the app's screens see a connected TV.
        TvConnectionManager.getInstance().tvConnection = device;
        // Clearing the record drops the connection handshake, so log and count show only what the
        // test itself caused.
        tv.received.clear();
        return tv;
    }

    /** Runs the main looper until the condition holds, giving background threads time. */
    public static void waitFor(BooleanSupplier condition) {
        // Allows fifteen seconds of wall time before giving up.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs whatever background threads posted to the main thread, so the
            // condition is checked after those callbacks ran.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Short sleeps give the real background threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the answers still on their way from the TV arrive, before the screens close. */
    public static void settle() {
        // Eight rounds of a 60 ms sleep and a main-looper idle, about half a second, with no
        // condition to wait for.
        for (int i = 0; i < 8; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** After a test: no TV left running or connected for the tests that follow. */
    public static void done() {
        // Settling before the TVs stop lets replies already sent be handled while the TV still
        // answers.
        settle();
        FakeTvs.stopAll();
        TvConnectionManager.instance = null;
        AppState.instance = null;
    }

    /** What the TV recorded, as one text. */
    public static String log(CapabilityTv tv) {
        // Holds the list's lock while joining, so the text is one consistent snapshot even while
        // lines are being added.
        synchronized (tv.received) {
            return String.join("\n", tv.received);
        }
    }

    /**
     * Counts the recorded lines that start with prefix, e.g. "fetch " once for each file the TV
     * downloaded.
     */
    public static int count(CapabilityTv tv, String prefix) {
        synchronized (tv.received) {
            return (int) tv.received.stream().filter(line -> line.startsWith(prefix)).count();
        }
    }

    /**
     * Reads a URL's whole body; an error status makes getInputStream throw an IOException.
     */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
