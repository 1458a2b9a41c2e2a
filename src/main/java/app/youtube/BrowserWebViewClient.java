/*
 * Watches every resource request of the browser WebView: shouldInterceptRequest tests each URL
 * with isVideo on a WebView thread and passes matches to the main thread, where addVideo drops
 * repeats, appends to activity.items and shows the list. doUpdateVisitedHistory decides when a new
 * page begins and then empties the list, resets the list icon and hides the loading animation.
 * quality and format derive a row's labels from the URL text alone.
 */
package app.youtube;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import java.util.Locale;

import app.web.filter.data.UrlFilter;

/**
 * Finds the videos a page plays: each request of the page whose URL matches UrlFilter.urls becomes
 * one YoutubeVideo in activity.items (once per URL), and the found-video sheet is shown. The list
 * belongs to the page, so another page or a reload clears it.
 */
public class BrowserWebViewClient extends WebViewClient {

    public final YoutubeWebsScreenITGActivity activity;
    // The page the listed videos came from.
    public String pageUrl;

    public BrowserWebViewClient(YoutubeWebsScreenITGActivity activity) {
        this.activity = activity;
    }

    /** Runs on a WebView thread for every request; the list is changed on the main thread. */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        // addVideo changes the activity's list and views, so it has to run on the UI thread.
        if (isVideo(url)) activity.runOnUiThread(() -> addVideo(url));
        // The WebView loads every request itself.
        return null;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Clears on a reload, on a reload the activity flagged, or on a new URL; the first call
        // always clears, since pageUrl starts null and equals(null) is false.
        if (isReload || YoutubeWebsScreenITGActivity.reloadRequested || !url.equals(pageUrl)) {
            activity.items.clear();
            activity.listButton.setImageResource(R.drawable.ic_yt_list_empty);
            activity.loadingAnimation.setVisibility(View.GONE);
        }
        // The flag is consumed here, so it affects only the next history update.
        YoutubeWebsScreenITGActivity.reloadRequested = Boolean.FALSE;
        pageUrl = url;
    }

    /** An http(s) URL that holds one of the filter's patterns, in any case. */
    public static boolean isVideo(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) return false;
        for (String pattern : UrlFilter.urls) {
            if (lower.contains(pattern)) return true;
        }
        return false;
    }

    /**
     * Lists the video unless its URL is listed already: the URL as its id (what the TV plays), the
     * page title, its quality and its format.
     */
    public void addVideo(String url) {
        // Matching by URL keeps each URL once even when the page requests it again.
        for (YoutubeVideo video : activity.items) {
            if (video.videoId.equals(url)) return;
        }
        String title = activity.webView.getTitle();
        if (title == null || title.isEmpty()) title = Uri.parse(url).getLastPathSegment();
        activity.items.add(new YoutubeVideo(url, title, null, quality(url), format(url), 0));
        new ShowYoutubeListRunnable(activity).run();
    }

    /** The quality the URL names (e.g. "720p"), else the width it names, else "". */
    public String quality(String url) {
        // Qualities are tried before widths, and the first match in list order wins.
        for (String quality : activity.qualities) {
            if (url.contains(quality)) return quality;
        }
        for (String width : activity.widths) {
            if (url.contains(width)) return width;
        }
        return "";
    }

    /** The file ending in capitals ("MP4"), or "VIDEO" when the path has none. */
    public static String format(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // E.g. "/v/clip.mp4" gives "MP4", "/v/stream" gives "VIDEO", and a name ending in a dot
        // gives "".
        return dot < 0 ? "VIDEO" : name.substring(dot + 1).toUpperCase(Locale.ROOT);
    }
}
