package app.ui.activities.main;

import android.content.Intent;

import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.ScreenMirrorScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.ads.AdShownCallback;
import app.base.BaseAdActivity;

/**
 * Opens screen mirroring after the mirroring interstitial step. After the ad, the used unit is
 * dropped and a new one is loaded.
 */
public class MirrorCastListener extends AdShownCallback {
    public final MainScreenITGActivity activity;

    public MirrorCastListener(MainScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        activity.startActivity(new Intent(activity, ScreenMirrorScreenITGActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        BaseAdActivity.interMirrorAd = null;
        activity.loadInterMirror();
    }
}
