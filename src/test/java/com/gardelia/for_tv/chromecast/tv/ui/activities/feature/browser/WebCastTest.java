/*
 * Robolectric tests that stand in for a TV's web browser. They fetch the page, and the endpoints
 * its script calls, over HTTP from the WebServer, and check what the cast screens send. setUp
 * opens the file browser screen, which asks for the WebServer service; Robolectric only records
 * that request, so the test builds the service from the recorded intent and waits for its server
 * before building page from WebServer.port. connectBrowser plays the page announcing itself, cast
 * opens a player on one file as the album screen would, and command pulls the next command as
 * JSON. Every activity opened goes into opened, so tearDown can destroy them all before the
 * service.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser;

import static app.file.server.MediaFixtures.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.drive.model.FileItem;
import app.file.server.MediaFixtures;
import app.state.AppState;
import app.state.TvConnectionManager;
import app.ui.dialog.DisconnectDialog;

/**
 * Casting to a TV's web browser: the test plays that browser, loading the page and asking for
 * commands as the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCastTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds every controller built here, so tearDown can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<WebServer> service;
    private FileBrowserScreenITGActivity screen;
    private String page;
    /**
     * Set by a test that destroys the service itself, so tearDown doesn't destroy it a second
     * time.
     */
    private boolean serviceDestroyed;

    @Before
    public void setUp() throws Exception {
        MediaFixtures.reset();
        WebServer.commandWaitMs = 2000;
        ActivityController<FileBrowserScreenITGActivity> controller = Robolectric.buildActivity(FileBrowserScreenITGActivity.class).setup();
        opened.add(controller);
        screen = controller.get();
        // The screen's startService is only recorded; the recorded intent is used here to build
        // and create the service.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(WebServer.class, started).create();
        // The server starts asynchronously, so no request is made until it runs.
        waitFor(() -> service.get().server.isRunning());
        page = "http://127.0.0.1:" + WebServer.port;
    }

    @After
    public void tearDown() {
        MediaFixtures.settle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        if (!serviceDestroyed) {
            service.destroy();
        }
        MediaFixtures.done();
    }

    private String get(String path) throws Exception {
        return new String(MediaFixtures.get(page + path), StandardCharsets.UTF_8);
    }

    private void connectBrowser() throws Exception {
        // Requesting /address is how the page announces itself; the reply is host and port without
        // the scheme, and the manager then marks the connection as held.
        assertEquals("127.0.0.1:" + WebServer.port, get("/address"));
        waitFor(() -> TvConnectionManager.getInstance().connected);
    }

    private CastMediaScreenITGActivity cast(String type, File file) {
        ArrayList<FileItem> items = new ArrayList<>();
        items.add(new FileItem(file.getName(), file.getAbsolutePath(), file.getAbsolutePath()));
        // Fills AppState for a single file: deviceId takes the name, lastQuery and deviceName take
        // the absolute path, then come the media type, a timestamp of 20000 and a one-item list.
        AppState.getInstance().deviceId = file.getName();
        AppState.getInstance().lastQuery = file.getAbsolutePath();
        AppState.getInstance().mediaType = type;
        AppState.getInstance().deviceName = file.getAbsolutePath();
        AppState.getInstance().timestamp = 20000L;
        AppState.getInstance().setDevices(items);
        // Each player is added to opened, so a second cast leaves the first player open until
        // tearDown.
        ActivityController<CastMediaScreenITGActivity> controller = Robolectric.buildActivity(CastMediaScreenITGActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The next command, as the page's script asks for it. */
    private JSONObject command() throws Exception {
        // Each call takes one command; the body is parsed as a JSON object, so an empty reply
        // fails here.
        return new JSONObject(get("/command"));
    }

    @Test
    public void theScreenShowsTheAddressAndAConnectingPageBecomesTheTv() throws Exception {
        // The address shown on screen is the same page URL the test uses, scheme included.
        assertEquals("http://127.0.0.1:" + WebServer.port, screen.addressText.getText().toString());
        assertTrue(get("/").contains("<video id=\"video\">"));
        assertFalse(TvConnectionManager.getInstance().isConnected());

        connectBrowser();

        assertTrue(TvConnectionManager.getInstance().isConnected());
        // Connecting finishes the file browser screen with RESULT_OK, the result the search screen
        // waits for.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPhotoAndAVideoCastReachThePageWhichFetchesThem() throws Exception {
        connectBrowser();
        File photo = MediaFixtures.image(folder.getRoot(), "Camera", "photo.jpg", 20);
        File video = MediaFixtures.video(folder.getRoot(), "Camera", "clip.mp4", 20000);

        CastMediaScreenITGActivity photoScreen = cast("PHOTO_OFFLINE", photo);
        JSONObject image = command();
        // The asserted numbers are the command codes carried in the JSON the page receives, one
        // code per control.
        assertEquals(8, image.getInt("command"));
        // The width "20" matches the size argument given to the image fixture, and the url serves
        // back the file's exact bytes.
        assertEquals("20", image.getString("width"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), MediaFixtures.get(image.getString("url")));
        assertFalse(photoScreen.loadingDialog.isShowing());
        photoScreen.findViewById(R.id.rlRote).performClick();
        // One rotate turns the photo to 90.
        assertEquals("90", command().getString("rotation"));

        CastMediaScreenITGActivity videoScreen = cast("VIDEO_OFFLINE", video);
        JSONObject play = command();
        assertEquals(9, play.getInt("command"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), MediaFixtures.get(play.getString("url")));
        videoScreen.findViewById(R.id.rl_pause_video).performClick();
        assertEquals(2, command().getInt("command"));
        videoScreen.findViewById(R.id.rlt_next_media_player).performClick();
        assertEquals(5, command().getInt("command"));
        // The seek command carries the bar's progress, 7000, as its position.
        videoScreen.seekBar.setProgress(7000);
        shadowOf(videoScreen.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(videoScreen.seekBar);
        assertEquals(7000, command().getInt("position"));
        videoScreen.findViewById(R.id.rlt_volume_up_media_player).performClick();
        assertEquals(12, command().getInt("command"));
        videoScreen.findViewById(R.id.ll_mute).performClick();
        assertEquals(4, command().getInt("command"));

        get("/time?position=15");
        waitFor(() -> videoScreen.timeText.getText().toString().equals("0:15"));
        assertEquals(15000, videoScreen.seekBar.getProgress());

        videoScreen.findViewById(R.id.ll_stopVideo).performClick();
        assertEquals(3, command().getInt("command"));
        // Once the stop command has been taken and nothing else is queued, /command replies with
        // an empty body.
        assertEquals("", get("/command"));
    }

    @Test
    public void disconnectStopsTheWebServer() throws Exception {
        connectBrowser();
        CastMediaScreenITGActivity player = cast("VIDEO_OFFLINE", MediaFixtures.video(folder.getRoot(), "Camera", "clip.mp4", 1000));
        command();

        // cast_connect opens the disconnect dialog from the player.
        player.findViewById(R.id.cast_connect).performClick();
        DisconnectDialog dialog = (DisconnectDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_disconnect).performClick();

        assertFalse(TvConnectionManager.getInstance().isConnected());
        // Disconnecting asks for the WebServer to stop; Robolectric only records that, so the test
        // destroys the service itself and checks that its server stopped.
        Intent stopped = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(WebServer.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        serviceDestroyed = true;
        assertFalse(service.get().server.isRunning());
    }
}
