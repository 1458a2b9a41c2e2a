/*
 * Shows the web view's page-load progress on the activity's progress bar, making the bar visible
 * on every update and hiding it once progress reaches 100.
 */
package app.youtube;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;

public class YoutubeChromeClient extends WebChromeClient {

    public final YoutubeWebsScreenITGActivity activity;

    public YoutubeChromeClient(YoutubeWebsScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
        // Because visibility is set to visible first, a later progress value below 100 shows the
        // bar again after it was hidden.
        if (newProgress == 100) activity.progressBar.setVisibility(View.GONE);
        super.onProgressChanged(view, newProgress);
    }

}
