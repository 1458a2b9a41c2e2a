/*
 * Click handler for a Drive thumbnail. It stores the tapped position as the activity's current
 * index and animates the pager to that page. It then casts the AppState.driveItems entry at that
 * index, using the entry's name as the title and its thumbnail link as both path and thumbnail.
 */
package app.cast.tv.media.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.state.AppState;

public class DriveItemClickListener implements View.OnClickListener {
    public final DriveImageAdapter.ImageHolder holder;
    public final int position;

    public DriveItemClickListener(DriveImageAdapter.ImageHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The adapter's host must be a DriveHostImpl, or every cast below throws.
        DriveImageAdapter.DriveHost driveHostImpl = holder.adapter.host;

        ((DriveHostImpl) driveHostImpl).activity.currentIndex = position;
        ViewPager viewPager = ((DriveHostImpl) driveHostImpl).activity.viewPager;
        viewPager.setCurrentItem(position, true);
        // The index just stored is reused here, so the cast entry comes from AppState.driveItems,
        // not from the adapter's own list.
        String title = AppState.getInstance().driveItems.get(((DriveHostImpl) driveHostImpl).activity.currentIndex).getName();
        String path = AppState.getInstance().driveItems.get(((DriveHostImpl) driveHostImpl).activity.currentIndex).getThumbnailLink();
        String thumb = AppState.getInstance().driveItems.get(((DriveHostImpl) driveHostImpl).activity.currentIndex).getThumbnailLink();
        ((DriveHostImpl) driveHostImpl).activity.castMedia(((DriveHostImpl) driveHostImpl).activity.mediaType, title, path, thumb);
    }
}
