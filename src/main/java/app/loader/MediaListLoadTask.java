/*
 * Loads the device audio list off the main thread through AppUtils.loadAudioList. Back on the main
 * thread, a non-empty list goes to the media screen wrapped in an AudioListAdapter. Any exception
 * during the load becomes an empty list, and onAudioLoaded is then not called.
 */
package app.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity;

import app.drive.callbacks.Marker;
import app.drive.model.LinkItem;
import app.file.server.AppUtils;
import app.list.AudioListAdapter;
import app.media.browser.FilteredListClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class MediaListLoadTask
        extends AsyncTask<Void, Void, ArrayList<LinkItem>> {
    @SuppressLint("StaticFieldLeak")
    public Activity activity;
    public Marker callback;

    public MediaListLoadTask(Activity activity, Marker callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public ArrayList<LinkItem> doInBackground(Void... voids) {
        try {
            return AppUtils.loadAudioList(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) e.toString();
        }
        return new ArrayList<>();
    }

    @Override
    public void onPostExecute(ArrayList<LinkItem> items) {
        super.onPostExecute(items);
        if (callback != null) {
            // The callback must be a MediaFirstScreenITGActivity.MediaLoadCallback, or this cast
            // throws ClassCastException.
            MediaFirstScreenITGActivity.MediaLoadCallback itgActivity =
                    (MediaFirstScreenITGActivity.MediaLoadCallback) callback;
            // Only a list with at least one item builds an adapter and calls onAudioLoaded.
            if (items.size() > 0){
                // The "all" tab that asked for the list shows the adapter
                itgActivity.onAudioLoaded(new AudioListAdapter(itgActivity.activity, items,
                        new FilteredListClickListener(itgActivity, items)));
                Objects.requireNonNull(itgActivity.activity);
            }
            else {
                Objects.requireNonNull(itgActivity.activity);
            }
        }
    }
}
