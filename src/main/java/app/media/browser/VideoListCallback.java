/*
 * Fills MediaAllFragment's video list when the video list load finishes. On success it hides the
 * progress bar and, if any items arrived, replaces videoAdapter's list and refreshes the view; on
 * error it only hides the progress bar.
 */
package app.media.browser;

import android.view.View;

import java.util.ArrayList;

import app.drive.callbacks.ItemListCallback;
import app.drive.model.FileItem;

public class VideoListCallback implements ItemListCallback {

    private final MediaAllFragment fragment;

    public VideoListCallback(MediaAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemsLoaded(ArrayList<FileItem> items) {
        try {
            fragment.progressBar.setVisibility(View.GONE);
            // An empty result leaves the videos already shown in place.
            if (items.size() > 0) {
                ArrayList<FileItem> view = new ArrayList<>();
                view.addAll(items);
                fragment.videoAdapter.videos.clear();
                fragment.videoAdapter.videos.addAll(view);
                fragment.videoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception while updating is logged after hiding the progress bar again.
            fragment.progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
