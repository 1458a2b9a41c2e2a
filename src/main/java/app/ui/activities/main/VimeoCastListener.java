/*
 * Runs when the home ad step finishes and starts the web browser screen with its browser_type
 * extra set to vimeo. Unlike the openActivity path, it builds the intent itself so it can add that
 * extra, then applies the slide transition.
 */
package app.ui.activities.main;

import android.content.Intent;

import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.ads.AdShownCallback;
import app.base.BaseAdActivity;

/**
 * Opens the web browser on Vimeo after the home interstitial step. After the ad, the used unit is
 * dropped and a new one is loaded.
 */
public class VimeoCastListener extends AdShownCallback {
    public final MainScreenITGActivity activity;

    public VimeoCastListener(MainScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        // The receiving screen reads browser_type to choose the site; the value here must match
        // what that screen expects.
        activity.startActivity(new Intent(activity, YoutubeWebsScreenITGActivity.class).putExtra("browser_type", "vimeo"));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // The home unit is shared with the other home-tile listeners, so it is cleared here before
        // loadInterFunctionHome asks for a new one.
        BaseAdActivity.interFunctionHomeAd = null;
        activity.loadInterFunctionHome();
    }
}
