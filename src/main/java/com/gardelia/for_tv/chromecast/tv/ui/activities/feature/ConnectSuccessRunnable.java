/*
 * Runs on the UI thread once a TV reports ready. It shows a toast, stores the device as the
 * current connection, posts a connect event and marks the activity connected. It then picks a
 * follow-up: the rate dialog when the stored rate flag is unset and AdEventTracker allows it;
 * otherwise, for device types DeviceTypes picks out, a MoreAppDialog or an immediate close; and
 * for all other devices, closing the search screen. RateDialogCallback and DialogCloseCallback
 * keep this runnable, and through it the activity.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.ads.core.AdEventTracker;
import app.drive.model.TimedToken;
import app.ui.dialog.MoreAppDialog;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceTypes;
import app.ui.dialog2.RateDialog;
import app.account.store.AccountStore;
import com.jm.tools.smarttvcast.R;

import app.state.TvConnectionManager;

import com.connectsdk.device.ConnectableDevice;

import org.greenrobot.eventbus.EventBus;

public class ConnectSuccessRunnable implements Runnable {
     public final SearchTiViScreenITGActivity activity;
     public final ConnectableDevice device;
    public ConnectSuccessRunnable(SearchTiViScreenITGActivity activity, ConnectableDevice device) {
        this.activity = activity;
        this.device = device;
    }
    @Override
    public void run() {
        Toast.makeText(activity,
                activity.getString(R.string.Connect_success),
                Toast.LENGTH_SHORT).show();
        TvConnectionManager connectionManager = TvConnectionManager.getInstance();
        Log.e("TAG01", "setConnectableDevice: " + device.toString());
        // The chained assignment gives both the tvConnection and device fields of the shared
        // manager the same device.
        connectionManager.tvConnection = connectionManager.device = device;
        EventBus.getDefault().post(new TimedToken("KEY_CONNECT"));
        activity.connected = true;
        try {
            SharedPreferences preferences = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
            boolean isRateDialogShown = preferences.getBoolean("rate", false);
            if (!isRateDialogShown && AdEventTracker.shouldShowRateDialog(activity)){
                RateDialogCallback callback = new RateDialogCallback(this);
                // RateDialog.instance is static and built only once. The callback made above is
                // used only on that first build; later runs reuse the existing dialog with the
                // callback it already holds.
                if (RateDialog.instance == null) {
                    RateDialog.instance = new RateDialog(activity, callback);
                }
                RateDialog rateDialog = RateDialog.instance;
                // The shown flag stops a second show. If the dialog was already shown, this branch
                // ends with the screen still open.
                if (rateDialog != null && !rateDialog.shown) {
                    rateDialog.show();
                }
            } else if (DeviceTypes.needsMoreApp(device)){
                SharedPreferences sharedPreferences = AccountStore.getInstance(activity).context.getSharedPreferences("app-content", Context.MODE_PRIVATE);
                boolean moreApp = sharedPreferences.getBoolean("more_app", false);
                // A true more_app flag, read from the app-content preferences of AccountStore's
                // context, skips the dialog and closes the screen at once.
                if (moreApp){
                    activity.onBackPressed();
                } else {
                    MoreAppDialog moreAppDialog = new MoreAppDialog(activity);
                    moreAppDialog.listener = new DialogCloseCallback(this);
                    moreAppDialog.show();
                }
            } else {
                activity.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
