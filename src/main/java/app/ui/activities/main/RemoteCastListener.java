package app.ui.activities.main;

import android.content.Intent;

import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote.RemoteScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.ads.AdShownCallback;
import app.base.BaseAdActivity;

/**
 * Opens the TV remote after the remote interstitial step. After the ad, the used unit is dropped
 * and a new one is loaded.
 */
public class RemoteCastListener extends AdShownCallback {
    public final MainScreenITGActivity activity;

    public RemoteCastListener(MainScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        activity.startActivity(new Intent(activity, RemoteScreenITGActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        BaseAdActivity.interRemoteAd = null;
        activity.loadInterRemote();
    }
}
