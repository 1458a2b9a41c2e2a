/*
 * Shows the shared video list dialog for the activity and copies the activity's current video
 * items into it. It then sets the list button icon and the loading view according to whether any
 * items exist. The dialog is created once as a static instance and reused, so each run rebinds its
 * listener to the current activity. Any exception is printed and swallowed, so a failed refresh
 * never reaches the caller.
 */
package app.youtube;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.list.YoutubeAdapter;

import java.util.ArrayList;

public class ShowYoutubeListRunnable implements Runnable {

    public final YoutubeWebsScreenITGActivity activity;

    public ShowYoutubeListRunnable(YoutubeWebsScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {

            //load and init dialog for list if needed
            if (YoutubeListDialog.instance == null) YoutubeListDialog.instance = new YoutubeListDialog();

            activity.browserListFragment = YoutubeListDialog.instance;
            activity.browserListFragment.listener = new YoutubeDialogHost.VideoSelectedListener(new YoutubeDialogHost(activity));
            if (activity.browserListFragment != null && !activity.browserListFragment.isAdded()) {

                //show dialog
                activity.browserListFragment.show(activity.getSupportFragmentManager(), "YoutubeBrowserActivity");
            }

            //update list, also while the dialog is showing, so each new video reaches it
            YoutubeListDialog dialog = activity.browserListFragment;
            ArrayList<YoutubeVideo> list = activity.items;
            // The adapter is only created in onCreateView, and show commits asynchronously, so
            // dialog.adapter can still be null here; the inner catch then skips the adapter
            // update, while dialog.items keeps the copy that onCreateView hands to the new
            // adapter.
            try {
                (dialog.items = new ArrayList<>()).addAll(list);
                YoutubeAdapter adapter = dialog.adapter;
                adapter.items.clear();
                adapter.items.addAll(dialog.items);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty list shows the empty-list icon.
            activity.listButton.setImageResource(activity.items.isEmpty() ? R.drawable.ic_yt_list_empty : R.drawable.ic_yt_list);
            activity.loadingAnimation.setVisibility(activity.items.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
