/*
 * Click handler for a local thumbnail. It stores the tapped position as the activity's current
 * index and animates the pager to that page, but casts nothing itself.
 */
package app.cast.tv.media.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LocalItemClickListener implements View.OnClickListener {
    public final LocalImageAdapter.ImageHolder holder;
    public final int position;

    public LocalItemClickListener(LocalImageAdapter.ImageHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The adapter's host must be a LocalHostImpl, or the casts below throw.
        LocalImageAdapter.LocalHost localHostImpl = holder.adapter.host;

        ((LocalHostImpl) localHostImpl).activity.currentIndex = position;
        ViewPager viewPager = ((LocalHostImpl) localHostImpl).activity.viewPager;
        viewPager.setCurrentItem(position, true);
        // Moving the pager casts the item, through the page listener.
    }
}
