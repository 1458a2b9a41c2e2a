/*
 * Receives the result of a Samsung remote connection attempt made from the TV search screen. On
 * success it passes the device, connect icon and progress bar to the activity's connectDevice. On
 * failure it retries once with a nested listener. The retry's success path also stores the bar in
 * the activity's progressBar and calls showConnectReady, which the first-attempt path does not.
 */
package app.feature.callbacks;

import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.remote.samsung.RemoteConnector;
import app.remote.samsung.RemoteSession;
import com.connectsdk.device.ConnectableDevice;

import java.util.Objects;

public class SearchCallback implements RemoteSession.RemoteListener {

    public SearchCallback(SearchTiViScreenITGActivity activity,
                          RemoteConnector connector,
                          ConnectableDevice device,
                          ImageView view, ProgressBar bar) {
        this.activity = activity;
        this.connector = connector;
        this.device = device;
        this.view = view;
        this.bar = bar;
    }

    /**
     * Set once in the constructor, so the retry reuses the same device, icon and progress bar as
     * the first attempt.
     */
    public final SearchTiViScreenITGActivity activity;
    public final RemoteConnector connector;
    public final ConnectableDevice device;
    public final ImageView view;
    public final ProgressBar bar;


    /**
     * A failed connect triggers exactly one retry on port 8001 to the same TV, with an empty
     * token. A failed retry is only logged.
     */
    @Override
    public void onFailure(String message) {
        // Throws NullPointerException before the retry when device is null.
        Objects.requireNonNull(device);
        connector.connect(device.getIpAddress(), 8001, "", new RemoteSession.RemoteListener() {
            @Override
            public void onFailure(String message) {
                Log.e("SearchTiViActivity", activity.getString(R.string.Failure) + message);
            }

            @Override
            public void onSuccess() {
                Log.e("SearchTiViActivity", "onSuccess_1: ");
                // connectDevice runs before progressBar is assigned and before showConnectReady is
                // called.
                activity.connectDevice(device, view, bar);
                activity.progressBar = bar;
                activity.showConnectReady(device);
            }
        });
    }

    @Override
    public void onSuccess() {
        Log.e("SearchTiViActivity", "onSuccess_2: ");
        // Unlike the retry path, first-attempt success neither sets the activity's progressBar nor
        // calls showConnectReady.
        activity.connectDevice(device, view, bar);
    }
}
