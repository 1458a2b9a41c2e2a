/*
 * Runs the web mirror end to end under Robolectric with native graphics: the screen, its web tab,
 * the ForegroundService and the HTTP server it starts, reached over loopback. setUp picks a free
 * port, saves it as the server_port preference, gives the phone a loopback Wi-Fi address and
 * creates the service, so the tab's bindService gets its binder. Robolectric records started
 * services without running them, so openWebTab forwards the tab's start intent to that service
 * itself. Tests read the page and the multipart MJPEG stream, press the notification's actions,
 * post EventBus messages and feed frames into the shared StreamState queue. tearDown then clears
 * the static state the next test would otherwise inherit.
 */
package app.mirroring;

import static app.file.server.MediaFixtures.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.ScreenMirrorScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.service.ForegroundService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.cast.tv.mirror.MirrorFragment;
import app.image.generator.GeneratorMessage;
import app.image.generator.StreamState;

/** The web mirror: the service and its server, the page, the PIN, the MJPEG stream, settings changes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebMirrorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int port;
    /**
     * Created in setUp and given commands only through openWebTab and deliver.
     */
    private ServiceController<ForegroundService> service;
    private ActivityController<ScreenMirrorScreenITGActivity> screen;

    @Before
    public void setUp() throws IOException {
        port = freePort();
        setPref("server_port", String.valueOf(port));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // The host creates the service when the web tab binds it.
        service = Robolectric.buildService(ForegroundService.class).create();
        // Robolectric answers the tab's bindService for this component with the service's own
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ForegroundService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (ForegroundService.instance != null) service.destroy();
        // EventBus's default bus and MyApplication.instance outlive a test, so their sticky events
        // and queued frames are cleared for the next one.
        EventBus.getDefault().removeAllStickyEvents();
        MyApplication.instance.preferenceHelper.frames.clear();
    }

    @Test
    public void webTabServesThePageAndIdleFramesUntilExit() throws Exception {
        openWebTab();
        MirrorFragment tab = (MirrorFragment) screen.get().getSupportFragmentManager().findFragmentByTag("f1");
        // The tab shows the Wi-Fi address set in setUp together with the chosen port.
        assertEquals("http://127.0.0.1:" + port, tab.ipText.getText().toString());
        assertTrue(ForegroundService.running);

        Response page = get("/");
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("<img src=\"/stream.mjpeg\""));

        HttpURLConnection stream = open("/stream.mjpeg");
        assertTrue(stream.getContentType().startsWith("multipart/x-mixed-replace; boundary=" + MirrorHttpServer.BOUNDARY));
        InputStream in = stream.getInputStream();
        byte[] frame = readPart(in);
        // 0xFF 0xD8 opens every JPEG, so the first part is a real encoded idle frame.
        assertEquals(0xFF, frame[0] & 0xFF);
        assertEquals(0xD8, frame[1] & 0xFF);

        // Exit in the notification closes the mirror screen; once it unbinds, the host ends the service.
        deliver(action(1));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        screen = null;
        // The service stopped itself once the screen unbound, without any stop call from the test.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(ForegroundService.running);
        // The read ends at end of stream or with an error rather than a timeout, so the server
        // closed the open MJPEG connection.
        assertEquals(-1, drain(in));
    }

    @Test
    public void startAsksForCaptureConsentAndADenialIsShown() {
        openWebTab();
        MirrorFragment tab = (MirrorFragment) screen.get().getSupportFragmentManager().findFragmentByTag("f1");
        tab.startButton.performClick();
        // The start button launches an activity for result, and that consent intent must name a
        // component.
        Intent consent = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertNotNull(consent.getComponent());

        // Result code 0 is Activity.RESULT_CANCELED, which is what a user who declines capture
        // returns.
        tab.onActivityResult(1, 0, null);
        assertEquals("Screen capture was not allowed", ShadowToast.getTextOfLatestToast());
        assertNull(service.get().mediaProjection);
    }

    @Test
    public void streamingStartsAndStopsAndTheIdleFrameComesBack() throws Exception {
        openWebTab();
        StreamState state = MyApplication.instance.preferenceHelper;
        // The newest frame before streaming is the idle picture, kept here to compare with after
        // stopping.
        byte[] idle = state.frames.peekLast();
        // What the tab posts once the user allowed the capture.
        EventBus.getDefault().post(new GeneratorMessage("MESSAGE_ACTION_STREAMING_START"));
        waitFor(() -> state.streamRunning);
        // A hand-made JPEG-headed frame is queued, so the queue no longer ends with the idle
        // frame.
        state.frames.add(new byte[]{(byte) 0xFF, (byte) 0xD8, 1});

        // Action 0 of the notification stops streaming.
        deliver(action(0));
        waitFor(() -> !state.streamRunning);
        // Advances main-looper time by 600 ms so that delayed work runs and the idle frame is
        // queued again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertArrayEquals(idle, state.frames.peekLast());
    }

    @Test
    public void changedPortRestartsTheServerAndChangedPinAsksForReload() throws Exception {
        openWebTab();
        MirrorFragment tab = (MirrorFragment) screen.get().getSupportFragmentManager().findFragmentByTag("f1");
        int newPort = freePort();
        // The settings screen saved a new port; the tab reloads the settings itself.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_port", String.valueOf(newPort)).commit();
        // Request code 2 marks the return from the settings screen, which is the cue to reload the
        // preferences.
        tab.onActivityResult(2, 0, null);
        // The restart notice image becomes the newest frame before the server is back.
        assertArrayEquals(service.get().imageGenerator.getImageForAction("MESSAGE_ACTION_HTTP_RESTART"),
                MyApplication.instance.preferenceHelper.frames.peekLast());
        // 1100 ms of looper time lets the delayed restart on the new port happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // From here on, open and get address the new port.
        port = newPort;
        assertEquals(200, get("/").status);
        assertTrue(shadowOf(service.get()).getLastForegroundNotification().extras
                .getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(":" + newPort));

        // The PIN is turned on with no set_pin value saved here.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_pin", true).commit();
        tab.onActivityResult(2, 0, null);
        assertArrayEquals(service.get().imageGenerator.getImageForAction("MESSAGE_ACTION_PIN_UPDATE"),
                MyApplication.instance.preferenceHelper.frames.peekLast());
        // The root without a PIN still answers 200, with the PIN form, while a wrong PIN gets 401.
        assertEquals(200, get("/").status);
        assertEquals(401, get("/?pin=x").status);
    }

    @Test
    public void aTakenPortIsReported() throws Exception {
        // The port stays bound for the whole test, so the server cannot take it.
        try (ServerSocket taken = new ServerSocket(port)) {
            openWebTab();
            // The failed bind is posted as a sticky GeneratorMessage, so it can still be read
            // after the fact.
            assertEquals("MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE",
                    EventBus.getDefault().getStickyEvent(GeneratorMessage.class).action);
            assertEquals("Port " + port + " is in use by another app", shadowOf(service.get())
                    .getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }

    @Test
    public void pageTakesItsColourAndThePinGuardsPageAndStream() throws Exception {
        // All four preferences are saved and loaded into storage before the tab opens, so the
        // server starts with them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("html_back_color", 0xFF102030)
                .putBoolean("mjpeg_check", true).putBoolean("enable_pin", true).putString("set_pin", "4321").commit();
        MyApplication.instance.storage.loadPreferences();
        openWebTab();

        Response form = get("/");
        assertEquals(200, form.status);
        assertTrue(form.body.contains("name=\"pin\""));
        // A wrong PIN and a stream request without any PIN are both refused with 401.
        assertEquals(401, get("/?pin=1111").status);
        assertEquals(401, get("/stream.mjpeg").status);

        Response page = get("/?pin=4321");
        assertEquals(200, page.status);
        // The colour is written without its alpha byte, so 0xFF102030 becomes #102030.
        assertTrue(page.body.contains("background:#102030"));
        assertTrue(page.body.contains("object-fit:contain"));
        // The right PIN is carried on into the stream URL the page embeds.
        assertTrue(page.body.contains("/stream.mjpeg?pin=4321"));
        HttpURLConnection stream = open("/stream.mjpeg?pin=4321");
        assertEquals(200, stream.getResponseCode());
        stream.disconnect();
    }

    @Test
    public void eachNewFrameIsOnePartAndAFrameIsNotSentTwice() throws Exception {
        openWebTab();
        StreamState state = MyApplication.instance.preferenceHelper;
        byte[] first = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        byte[] second = {(byte) 0xFF, (byte) 0xD8, 4, 5};
        // Queued before connecting, so this frame is the stream's first part.
        state.frames.add(first);
        InputStream in = open("/stream.mjpeg").getInputStream();
        assertArrayEquals(first, readPart(in));
        // The same frame again is no new part; the next frame is.
        state.frames.add(first);
        state.frames.add(second);
        // The part read is second, which shows that first, queued again just before it, was not
        // sent as another part.
        assertArrayEquals(second, readPart(in));
        in.close();
    }

    // The screen opens on the web tab; the host runs the service command the tab sent.
    private void openWebTab() {
        // The screen opens on page 0. Switching to page 1 without animation attaches the web tab,
        // and idling lets the tab bind the service and send its start command.
        screen = Robolectric.buildActivity(ScreenMirrorScreenITGActivity.class).setup();
        screen.get().viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Skips other started services until the one carrying EXTRA_SERVICE_MESSAGE, the tab's
        // command; null means the tab sent none.
        while (started != null && started.getStringExtra("EXTRA_SERVICE_MESSAGE") == null) {
            started = shadowOf(app).getNextStartedService();
        }
        // Delivers the tab's command with start id 1, then 600 ms of looper time lets the delayed
        // work after the start run.
        service.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Returns the intent behind a foreground notification action; the tests use index 0 to stop
     * streaming and index 1 to exit.
     */
    private Intent action(int index) throws Exception {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The PendingIntent holds the intent the service would receive, and Robolectric's shadow
        // hands it back unsent.
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent();
    }

    private void deliver(Intent intent) {
        // Start id 2 makes this a later command than the one openWebTab delivered.
        service.withIntent(intent).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
        // Reloads the app's stored settings so that the value just saved is the one used.
        MyApplication.instance.storage.loadPreferences();
    }

    private static int freePort() throws IOException {
        // Port 0 asks the system for a free port; the socket closes at once, so the port is open
        // again when the server binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private HttpURLConnection open(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // The 5 s read timeout bounds every read, so a stream that stays open makes drain return 0
        // instead of hanging.
        connection.setReadTimeout(5000);
        return connection;
    }

    private Response get(String path) throws IOException {
        HttpURLConnection connection = open(path);
        int status = connection.getResponseCode();
        // For statuses 400 and up getInputStream throws, so the body is read from the error
        // stream.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new Response(status, new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Reads one multipart part and checks its boundary and headers; returns its JPEG bytes. */
    private static byte[] readPart(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // A part header ends with an empty line, so bytes are read one at a time until "\r\n\r\n".
        // For example, "--B\r\nContent-Type: image/jpeg\r\nContent-Length: 5\r\n\r\n" splits into
        // the boundary, type and length lines checked below.
        while (!head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) throw new IOException("stream ended in a part header");
            head.write(b);
        }
        String[] lines = head.toString(StandardCharsets.US_ASCII).split("\r\n");
        assertEquals("--" + MirrorHttpServer.BOUNDARY, lines[0]);
        assertEquals("Content-Type: image/jpeg", lines[1]);
        // The third header line gives the body size, e.g. "Content-Length: 5" makes a 5-byte
        // array.
        byte[] body = new byte[Integer.parseInt(lines[2].substring("Content-Length: ".length()))];
        int read = 0;
        while (read < body.length) read += in.read(body, read, body.length - read);
        // One read may return fewer bytes than asked, so the loop above repeats until the body is
        // full; the CRLF after it closes the part.
        assertEquals('\r', in.read());
        assertEquals('\n', in.read());
        return body;
    }

    /** -1 once the stream has ended or was cut; 0 if it is still open after the read timeout. */
    private static int drain(InputStream in) {
        try {
            while (in.read() >= 0) { }
            return -1;
        } catch (java.net.SocketTimeoutException e) {
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Status and body of one request, with the body taken from the error stream when the request
     * failed.
     */
    private static final class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
