/*
 * Opens the in-app video browser activity per browser type and drives it as the page would. It
 * checks the toolbar against the WebView's recorded calls and feeds requests straight into the
 * browser's WebViewClient to build the list of found videos. It also shows how a history update or
 * a reload clears that list, and how tapping a row leads either to the device search or to casting
 * on a connected TV served by a local HTTP server. Static singletons of the browser, app state and
 * TV connection are reset before each test, and the casting test stops its server and TVs in a
 * finally block.
 */
package app.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;
import com.jm.tools.smarttvcast.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import app.file.server.MediaFixtures;
import app.state.AppState;
import app.state.TvConnectionManager;
import app.ui.dialog.ExitBrowserDialog;
import app.ui.dialog.NoResourceDialog;
import app.web.filter.data.UrlFilter;
import faketv.CapabilityTv;
import faketv.FakeTvs;

/** The YouTube/Vimeo browser: its toolbar, the videos a page plays, and a tap on one. */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowserTest {
    /**
     * Nothing in the list tests connects to this address; the assertions only expect the 720p
     * folder and the .mp4 name to come back as the video's quality and format.
     */
    private static final String VIDEO = "http://127.0.0.1:9/v/720p/clip.mp4";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These statics outlive a single test, so each is reset: no sheet open, no reload pending,
        // no app state and no TV connection.
        YoutubeListDialog.instance = null;
        YoutubeWebsScreenITGActivity.reloadRequested = Boolean.FALSE;
        AppState.instance = null;
        TvConnectionManager.instance = null;
    }

    /**
     * Each browser type loads its own start page; the toolbar maps to the WebView's back, forward,
     * home and reload calls; and back asks before the screen finishes.
     */
    @Test
    public void toolbarDrivesThePageAndBackAsksBeforeLeaving() {
        assertEquals("https://vimeo.com/watch", shadowOf(open("vimeo").webView).getLastLoadedUrl());
        YoutubeWebsScreenITGActivity browser = open("youtube");
        ShadowWebView page = shadowOf(browser.webView);
        assertEquals("https://www.youtube.com/", page.getLastLoadedUrl());
        assertEquals("Cast YouTube", browser.titleView.getText().toString());

        // The shadow needs history entries before goBack and goForward are counted; the test
        // checks the invocation counts, not which page is shown.
        page.pushEntryToHistory("https://www.youtube.com/a");
        page.pushEntryToHistory("https://www.youtube.com/b");
        browser.browserBackButton.performClick();
        browser.browserForwardButton.performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(1, page.getGoForwardInvocations());
        // Moving off the start page makes the home click's reload of the start URL show up in
        // getLastLoadedUrl.
        browser.webView.loadUrl("https://www.youtube.com/c");
        browser.homeButton.performClick();
        assertEquals("https://www.youtube.com/", page.getLastLoadedUrl());
        browser.reloadButton.performClick();
        assertEquals(1, page.getReloadInvocations());
        assertTrue(YoutubeWebsScreenITGActivity.reloadRequested);

        // Below 100 the bar is shown with the given value; at 100 it is hidden.
        YoutubeChromeClient progress = (YoutubeChromeClient) page.getWebChromeClient();
        progress.onProgressChanged(browser.webView, 40);
        assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
        assertEquals(40, browser.progressBar.getProgress());
        progress.onProgressChanged(browser.webView, 100);
        assertEquals(View.GONE, browser.progressBar.getVisibility());

        // No video found yet: the list button offers a reload instead.
        browser.listButton.performClick();
        NoResourceDialog none = (NoResourceDialog) ShadowDialog.getLatestDialog();
        none.findViewById(R.id.rl_refresh).performClick();
        // The count is 2 because the toolbar reload above was the first.
        assertEquals(2, page.getReloadInvocations());

        // No TV yet: the cast icon opens the device search.
        browser.connectButton.performClick();
        assertEquals(SearchTiViScreenITGActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        // Back does not leave at once; it shows ExitBrowserDialog, and only its exit button
        // finishes the activity.
        browser.onBackPressed();
        ExitBrowserDialog exit = (ExitBrowserDialog) ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.tv_exit).performClick();
        assertTrue(browser.isFinishing());
    }

    /**
     * The same video requested twice is listed once, and a script request is not listed at all. A
     * visit to the same page keeps the list, but another page or a reload empties it.
     */
    @Test
    public void mediaRequestsFillTheListOnceAndANewPageOrAReloadClearsIt() throws Exception {
        YoutubeWebsScreenITGActivity browser = open("youtube");
        // The client is taken from the shadow so the test can hand it history updates and requests
        // without a real page.
        BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(browser.webView).getWebViewClient();
        // Sets the current page before any request arrives, so the later updates can be compared
        // against it.
        client.doUpdateVisitedHistory(browser.webView, "https://www.youtube.com/watch?v=1", false);

        request(client, browser.webView, VIDEO);
        request(client, browser.webView, "http://127.0.0.1:9/player.js");
        // After two requests for VIDEO and one for a script, exactly one item remains.
        request(client, browser.webView, VIDEO);
        assertEquals(1, browser.items.size());
        YoutubeVideo video = browser.items.get(0);
        assertEquals(VIDEO, video.videoId);
        assertEquals("MP4", video.format);
        assertEquals("720p", video.quality);
        // The first listed video opens the sheet and swaps the list button's icon to the filled
        // one.
        assertTrue(YoutubeListDialog.instance.isAdded());
        assertEquals(R.drawable.ic_yt_list, shadowOf(browser.listButton.getDrawable()).getCreatedFromResId());

        // The same page again keeps the list; another page starts a new one.
        client.doUpdateVisitedHistory(browser.webView, "https://www.youtube.com/watch?v=1", false);
        assertEquals(1, browser.items.size());
        client.doUpdateVisitedHistory(browser.webView, "https://www.youtube.com/watch?v=2", false);
        assertTrue(browser.items.isEmpty());
        assertEquals(R.drawable.ic_yt_list_empty, shadowOf(browser.listButton.getDrawable()).getCreatedFromResId());

        request(client, browser.webView, VIDEO);
        browser.reloadButton.performClick();
        // After a reload, even an update to the same page clears the list and lowers
        // reloadRequested again, unlike the plain same-page update above, which kept the list.
        client.doUpdateVisitedHistory(browser.webView, "https://www.youtube.com/watch?v=2", false);
        assertTrue(browser.items.isEmpty());
        assertFalse(YoutubeWebsScreenITGActivity.reloadRequested);
    }

    @Test
    public void tappingAVideoOpensTheDeviceSearchOrCastsItToTheTv() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress. Any /v/ path
        // answers 200 with 4096 zero bytes as video/mp4, so casting has a real body to fetch.
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] clip = new byte[4096];
        cdn.createContext("/v/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, clip.length);
            exchange.getResponseBody().write(clip);
            exchange.close();
        });
        cdn.start();
        // The two clips differ in their quality folder and file name, so the rows are told apart
        // by URL.
        String url = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/v/720p/clip.mp4";
        String second = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/v/1080p/walk.mp4";
        try {
            YoutubeWebsScreenITGActivity browser = open("youtube");
            BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(browser.webView).getWebViewClient();
            request(client, browser.webView, url);
            // A second video arrives while the sheet is open; it is listed there and after a reopen.
            request(client, browser.webView, second);
            assertEquals(2, YoutubeListDialog.instance.videoList.getAdapter().getItemCount());
            // Idling after dismiss lets the fragment removal finish before the list button reopens
            // the sheet; both counts of 2 show that the sheet keeps the second video.
            YoutubeListDialog.instance.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            browser.listButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, YoutubeListDialog.instance.videoList.getAdapter().getItemCount());
            // Drops any intents started so far, so the next getNextStartedActivity returns only
            // the one started by the row tap.
            shadowOf(browser).clearNextStartedActivities();
            // A row is named by the page that plays the video.
            assertEquals(browser.webView.getTitle(), ((TextView) row(0).findViewById(R.id.tv_itemYoutubeName)).getText().toString());

            // No TV is connected yet, so the tap opens the device search instead of casting.
            row(0).performClick();
            assertEquals(SearchTiViScreenITGActivity.class.getName(),
                    shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

            // Once a TV is connected, tapping the second row starts the cast screen and records
            // the online media type and that row's URL in AppState.
            CapabilityTv tv = MediaFixtures.connectTv();
            row(1).performClick();
            Intent cast = shadowOf(browser).getNextStartedActivity();
            assertEquals(CastMediaScreenITGActivity.class.getName(), cast.getComponent().getClassName());
            assertEquals("YOUTUBE_ONLINE", AppState.getInstance().mediaType);
            assertEquals(second, AppState.getInstance().lastQuery);
            // The cast screen is built from the very intent the tap started; the test then waits
            // until the TV's log shows it fetching the second URL from the local server.
            Robolectric.buildActivity(CastMediaScreenITGActivity.class, cast).setup();
            MediaFixtures.waitFor(() -> MediaFixtures.log(tv).contains("fetch " + second + " -> "));
        } finally {
            cdn.stop(0);
            FakeTvs.stopAll();
            TvConnectionManager.instance = null;
        }
    }

    /** A row of the found-video sheet, laid out as the screen would. */
    private static View row(int position) {
        // A RecyclerView makes no view holders until it is measured and laid out. Exact 1080 by
        // 1920 specs give it room for both rows, so findViewHolderForAdapterPosition does not
        // return null for positions 0 and 1.
        RecyclerView list = YoutubeListDialog.instance.videoList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The "browser_type" extra picks the start page; setup() runs the activity through resume
     * before the filter wait.
     */
    private YoutubeWebsScreenITGActivity open(String type) {
        Intent intent = new Intent(app, YoutubeWebsScreenITGActivity.class).putExtra("browser_type", type);
        YoutubeWebsScreenITGActivity browser = Robolectric.buildActivity(YoutubeWebsScreenITGActivity.class, intent)
                .setup().get();
        // The filter list loads off the main thread.
        MediaFixtures.waitFor(() -> !UrlFilter.urls.isEmpty());
        return browser;
    }

    /** A request of the page, made on a WebView thread as the host does. */
    private static void request(BrowserWebViewClient client, WebView view, String url) throws InterruptedException {
        // The request is made on its own thread and joined, then the main looper is idled, so
        // whatever the client posted to the main thread, such as the list update or the sheet, is
        // applied before the caller asserts.
        Thread thread = new Thread(() -> client.shouldInterceptRequest(view, new Request(url)));
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the URL varies between requests: each is a GET with no headers, not for the main frame,
     * not a redirect and without a gesture.
     */
    private static final class Request implements WebResourceRequest {
        private final Uri url;

        Request(String url) {
            this.url = Uri.parse(url);
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return false;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }
}
