/*
 * Click handler for a DriveFileInfo thumbnail. It stores the tapped position as the activity's
 * current index and animates the pager to that page, but casts nothing itself.
 */
package app.cast.tv.media.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ThumbnailItemClickListener implements View.OnClickListener {
    public final ThumbnailAdapter.ImageHolder holder;
    public final int position;

    public ThumbnailItemClickListener(ThumbnailAdapter.ImageHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The adapter's host must be a ThumbnailHostImpl, or the casts below throw.
        ThumbnailAdapter.ThumbnailHost thumbnailHostImpl = holder.adapter.host;

        ((ThumbnailHostImpl) thumbnailHostImpl).activity.currentIndex = position;
        ViewPager viewPager = ((ThumbnailHostImpl) thumbnailHostImpl).activity.viewPager;
        viewPager.setCurrentItem(position, true);
        // Moving the pager casts the item, through the page listener.
    }
}
