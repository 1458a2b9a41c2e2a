/*
 * Receives loaded video album groups for an AlbumFragment, replacing the adapter's album list only
 * when the result is non-empty, and hides the progress bar after either success or error.
 */
package app.media.browser;

import java.util.ArrayList;

import app.drive.callbacks.ItemsCallback;
import app.drive.model.ItemGroup;

public class VideoAlbumLoadCallback implements ItemsCallback {

    private final AlbumFragment fragment;

    public VideoAlbumLoadCallback(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemsLoaded(ArrayList<ItemGroup> items) {
        // An empty result keeps the current list instead of clearing it.
        if (items.size() > 0) {
            fragment.adapter.albums.clear();
            fragment.adapter.albums.addAll(items);
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.hideProgress();
    }

    @Override
    public void onError(String message) {
        fragment.hideProgress();
    }
}
