/*
 * Refreshes the online photo screen on the UI thread once a search ends. It hides the loading view
 * and shows the no-content view only when photoItems is empty. It then builds a new
 * OnlinePhotoAdapter over the same list in a three-column grid. Tapping a photo always records its
 * index in selectedIndex. The cast screen opens only when a purchase flag is set.
 */
package app.feature.callbacks;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.PhotoOnlineScreenITGActivity;

import app.ads.purchase.AppSettings;
import app.drive.callbacks.IndexCallback;
import app.list.OnlinePhotoAdapter;
import app.payment.PaymentPrefs;

public class PhotoOnlineUpdateTask implements Runnable {
    public final PhotoOnlineScreenITGActivity activity;

    public PhotoOnlineUpdateTask(PhotoOnlineScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setVisibility(View.GONE);
        if (activity.photoItems.size() <= 0) {
            activity.notContentLayout.setVisibility(View.VISIBLE);
        } else {
            activity.notContentLayout.setVisibility(View.GONE);
        }
        activity.photoAdapter = new OnlinePhotoAdapter(activity,
                activity.photoItems,
                new IndexCallback() {
                    @Override
                    public void onIndexChanged(int index) {
                        activity.selectedIndex = index;
                        // Either purchase flag is enough. Without one, the tap only stores the
                        // index.
                        if (PaymentPrefs.getInstance(activity).isPurchased()
                                || AppSettings.getInstance().purchased
                        ) {
                            activity.startCastMediaScreen();
                        }
                    }
                });
        // A new grid layout manager and adapter are set on every run, so a repeated search
        // rebuilds the list instead of updating it.
        activity.photoList.setLayoutManager(new GridLayoutManager(activity, 3));
        activity.photoList.setAdapter(activity.photoAdapter);
    }
}
