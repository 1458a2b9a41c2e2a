/*
 * Serves as a SavedListLoadTask.ListCallback that only keeps a reference to the IPTV-adding
 * activity and adds no methods of its own.
 */
package app.feature.callbacks;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.AddIPTVScreenITGActivity;

import app.loader.SavedListLoadTask;

public class IPTVActivityCallback implements SavedListLoadTask.ListCallback {

    public final AddIPTVScreenITGActivity activity;

    public IPTVActivityCallback(AddIPTVScreenITGActivity activity) {
        this.activity = activity;
    }

}
