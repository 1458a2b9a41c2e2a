/*
 * Tests the IPTV screens. AddIPTVScreenITGActivity lists playlists saved as a JSON array of
 * KeyValue under "iptv_list_link" in the "app-content" preferences. ListIPTVScreenITGActivity
 * downloads the playlist URL passed as the "data_iptv" extra and lists its channels. The serve
 * helper starts a JDK HttpServer on a free loopback port that answers the playlist, the logo and
 * any .m3u8 path, recording each requested path. save, open and text set up stored playlists, open
 * the list screen and read row labels. tearDown stops any server that was started and resets the
 * TV setup.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import static faketv.FakeTvSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.google.gson.Gson;
import com.jm.tools.smarttvcast.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.account.store.AccountStore;
import app.drive.model.KeyValue;
import app.state.AppState;
import app.ui.dialog.AddIptvDialog;
import app.ui.dialog.NoteDialog;
import faketv.CapabilityTv;
import faketv.FakeTvSetup;
import faketv.FakeTvs;

/** IPTV: saved playlists, adding one, loading its channels from a loopback server, a channel tap. */
@RunWith(RobolectricTestRunner.class)
public class IptvScreensTest {
    private HttpServer server;
    /**
     * Synchronized because HttpServer handler threads add paths while the test thread reads the
     * list inside waitFor.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        AccountStore.instance = null;
        // Clears AppState so mediaType and the other fields checked below start empty in each
        // test.
        AppState.instance = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        FakeTvSetup.reset();
    }

    @Test
    public void savedPlaylistsShowNewestFirstAndTheNoteOnlyOnce() {
        // Stored oldest first; the screen must list them newest first, so row 0 shows new.m3u with
        // date d2 and row 1 shows old.m3u.
        save(new KeyValue("http://127.0.0.1/old.m3u", "d1"), new KeyValue("http://127.0.0.1/new.m3u", "d2"));

        AddIPTVScreenITGActivity first = Robolectric.buildActivity(AddIPTVScreenITGActivity.class).setup().get();
        // The first opening shows the note dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoteDialog);
        waitFor(() -> first.playlistView.getChildCount() == 2);
        assertEquals("http://127.0.0.1/new.m3u", text(first.playlistView, 0, R.id.name_iptv));
        assertEquals("d2", text(first.playlistView, 0, R.id.date));
        assertEquals("http://127.0.0.1/old.m3u", text(first.playlistView, 1, R.id.name_iptv));

        Robolectric.buildActivity(AddIPTVScreenITGActivity.class).setup();
        // A second screen in the same test adds no dialog, so the shown count stays at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void addingAPlaylistSavesItOnceAndOpensItsList() {
        save(new KeyValue("http://127.0.0.1/a.m3u", "d1"), new KeyValue("http://127.0.0.1/b.m3u", "d2"));
        AddIPTVScreenITGActivity activity = Robolectric.buildActivity(AddIPTVScreenITGActivity.class).setup().get();

        // Re-adds a link that is already stored, to check that it is not duplicated.
        activity.addPlaylistButton.performClick();
        AddIptvDialog dialog = (AddIptvDialog) ShadowDialog.getLatestDialog();
        dialog.linkInput.setText("http://127.0.0.1/a.m3u");
        dialog.okButton.performClick();

        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListIPTVScreenITGActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.m3u", opened.getStringExtra("data_iptv"));
        // The stored array goes from [a, b] to [b, a]. The existing a entry is moved to the end
        // rather than stored twice; a plain append would leave a at index 0.
        KeyValue[] saved = new Gson().fromJson(prefs().getString("iptv_list_link", null), KeyValue[].class);
        assertEquals(Arrays.asList("http://127.0.0.1/b.m3u", "http://127.0.0.1/a.m3u"),
                Arrays.asList(saved[0].label, saved[1].label));
        // The screen's adapter reloads in newest-first order, so the re-added link is first of
        // two.
        waitFor(() -> activity.iptvAdapter != null && activity.iptvAdapter.links.size() == 2
                && activity.iptvAdapter.links.get(0).label.equals("http://127.0.0.1/a.m3u"));
    }

    @Test
    public void aSavedRowOpensItsList() {
        save(new KeyValue("http://127.0.0.1/a.m3u", "d1"));
        AddIPTVScreenITGActivity activity = Robolectric.buildActivity(AddIPTVScreenITGActivity.class).setup().get();
        waitFor(() -> activity.playlistView.getChildCount() == 1);

        activity.playlistView.getChildAt(0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListIPTVScreenITGActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.m3u", opened.getStringExtra("data_iptv"));
    }

    @Test
    public void channelsLoadFromTheServedPlaylist() throws IOException {
        // BASE and LOGO are placeholders that serve replaces with the server's own URLs.
        String base = serve("#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"LOGO\" group-title=\"News\",Channel One\n"
                + "BASE/one.m3u8\n"
                + "#EXTINF:-1 group-title=\"Sport\",Channel Two\n"
                + "BASE/two.m3u8\n");

        ListIPTVScreenITGActivity activity = open(base + "/list.m3u");
        waitFor(() -> activity.playlistView.getChildCount() == 2);

        // The loading dialog must have been shown and must already be closed once the rows appear.
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.loadingDialog));
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("Channel One", text(activity.playlistView, 0, R.id.tv_name_iptv));
        // The second label of a channel row shows its group-title value.
        assertEquals("News", text(activity.playlistView, 0, R.id.tv_date));
        assertEquals("Channel Two", text(activity.playlistView, 1, R.id.tv_name_iptv));
        assertEquals("Sport", text(activity.playlistView, 1, R.id.tv_date));
        // With the placeholder replaced, the second channel's link becomes the server's URL plus
        // "/two.m3u8".
        assertEquals(base + "/two.m3u8", activity.playlistAdapter.items.get(1).link);
        // Glide fetches the logo from the server.
        waitFor(() -> requested.contains("/logo.png"));
    }

    @Test
    public void aFailedDownloadClosesTheLoadingDialog() throws IOException {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port with no listener, so the
        // download is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        ListIPTVScreenITGActivity activity = open("http://127.0.0.1:" + closedPort + "/list.m3u");
        waitFor(() -> !activity.loadingDialog.isShowing());

        assertTrue(ShadowDialog.getShownDialogs().contains(activity.loadingDialog));
        // A failed download never creates the playlist adapter.
        assertNull(activity.playlistAdapter);
    }

    @Test
    public void tappingAChannelWithNoTvOpensTheDeviceSearch() throws IOException {
        String base = serve("#EXTM3U\n#EXTINF:-1,Channel One\nBASE/one.m3u8\n");
        ListIPTVScreenITGActivity activity = open(base + "/list.m3u");
        waitFor(() -> activity.playlistView.getChildCount() == 1);

        // With no TV connected, clicking a channel opens the device search instead of casting.
        activity.playlistView.getChildAt(0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchTiViScreenITGActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void anAddedPlaylistsChannelCastsToTheTv() throws Exception {
        FakeTvSetup.discover("Test TV,webOS,127.0.0.1");
        FakeTvSetup.connect("Test TV");
        // A TV is discovered and connected first so that clicking a channel casts instead of
        // opening the search.
        CapabilityTv tv = FakeTvs.capabilityTv("127.0.0.1", 0);
        String base = serve("#EXTM3U\n#EXTINF:-1 tvg-logo=\"LOGO\",Channel One\nBASE/one.m3u8\n");
        AddIPTVScreenITGActivity screen = Robolectric.buildActivity(AddIPTVScreenITGActivity.class).setup().get();
        screen.addPlaylistButton.performClick();
        AddIptvDialog dialog = (AddIptvDialog) ShadowDialog.getLatestDialog();
        dialog.linkInput.setText(base + "/list.m3u");
        dialog.okButton.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        ListIPTVScreenITGActivity activity = Robolectric.buildActivity(ListIPTVScreenITGActivity.class, list).setup().get();
        waitFor(() -> activity.playlistView.getChildCount() == 1);

        activity.playlistView.getChildAt(0).performClick();

        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastMediaScreenITGActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("IPTV", AppState.getInstance().mediaType);
        // AppState carries the channel name in deviceId and the logo URL in deviceName, as the
        // cast screen receives them.
        assertEquals("Channel One", AppState.getInstance().deviceId);
        assertEquals(base + "/logo.png", AppState.getInstance().deviceName);
        Robolectric.buildActivity(CastMediaScreenITGActivity.class, cast).setup();
        // Every .m3u8 path returns "#EXTM3U\n", which is 8 bytes, as the expected fetch line
        // states.
        waitFor(() -> tv.received.contains("fetch " + base + "/one.m3u8 -> 8 bytes application/x-mpegurl"));
        // The play command carries the stream URL, its MIME type, the channel name as title, an
        // empty subtitle and loop=false.
        assertTrue(tv.received.contains("MediaPlayer.playMedia url=" + base
                + "/one.m3u8&mimeType=application/x-mpegurl&title=Channel One&subtitle=&loop=false"));
    }

    /**
     * Starts the list screen directly with the playlist URL in "data_iptv", the same extra the add
     * screen sends.
     */
    private ListIPTVScreenITGActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListIPTVScreenITGActivity.class);
        intent.putExtra("data_iptv", url);
        return Robolectric.buildActivity(ListIPTVScreenITGActivity.class, intent).setup().get();
    }

    /** Serves the playlist at /list.m3u and a PNG at /logo.png; BASE and LOGO name the server. */
    private String serve(String playlist) throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] m3u = playlist.replace("LOGO", base + "/logo.png").replace("BASE", base)
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            // /list.m3u gets the playlist, /logo.png gets PNG, any .m3u8 path gets a minimal
            // playlist, and everything else gets null.
            byte[] body = path.equals("/list.m3u") ? m3u : path.equals("/logo.png") ? PNG
                    : path.endsWith(".m3u8") ? "#EXTM3U\n".getBytes(StandardCharsets.UTF_8) : null;
            if (path.endsWith(".m3u8")) {
                exchange.getResponseHeaders().set("Content-Type", "application/x-mpegurl");
            }
            // A null body answers 404 with length -1, which sends no body; otherwise 200 with the
            // exact byte length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // Closing each exchange ends the response so that clients waiting on it continue.
            exchange.close();
        });
        server.start();
        return base;
    }

    /**
     * Decoded once when the class loads and sent as the body for /logo.png.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app-content", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the whole stored list with the given links in the given order.
     */
    private static void save(KeyValue... links) {
        prefs().edit().putString("iptv_list_link", new Gson().toJson(Arrays.asList(links))).commit();
    }

    /**
     * Uses the child index as the adapter position, which holds while every row fits on screen, as
     * with the one or two rows here.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
