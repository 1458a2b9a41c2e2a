/*
 * Fills MediaAllFragment's photo grid when the photo list load finishes. On success it hides the
 * progress bar and, if any items arrived, replaces photoAdapter's list and refreshes the view; on
 * error it only hides the progress bar.
 */
package app.media.browser;

import android.view.View;

import java.util.ArrayList;

import app.drive.callbacks.ItemListCallback;
import app.drive.model.FileItem;

public class PhotoListCallback implements ItemListCallback {

    private final MediaAllFragment fragment;

    public PhotoListCallback(MediaAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemsLoaded(ArrayList<FileItem> items) {
        try {
            fragment.progressBar.setVisibility(View.GONE);
            // An empty result leaves the photos already shown in place.
            if (items.size() > 0) {
                ArrayList<FileItem> pick = new ArrayList<>();
                pick.addAll(items);
                fragment.photoAdapter.photos.clear();
                fragment.photoAdapter.photos.addAll(pick);
                fragment.photoAdapter.notifyDataSetChanged();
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
