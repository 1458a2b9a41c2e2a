package app.cast.tv.media.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.state.AppState;

/**
 * Thumbnail tap for local items. The position is fixed at bind time and only stays right while the
 * list keeps its order.
 */
public class LocalItemClickListener implements View.OnClickListener {
    public final LocalImageAdapter.ImageHolder holder;
    public final int position;

    public LocalItemClickListener(LocalImageAdapter.ImageHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The host must be a LocalHostImpl. Another type makes the casts below throw
        // ClassCastException, and a null host throws NullPointerException.
        LocalImageAdapter.LocalHost localHostImpl = holder.adapter.host;
        int position = this.position;

        ((LocalHostImpl) localHostImpl).activity.currentIndex = position;
        // currentIndex is written before the pager moves, and the devices lookups below read it
        // back.
        ViewPager viewPager = ((LocalHostImpl) localHostImpl).activity.viewPager;
        viewPager.setCurrentItem(position, true);
        String trackId = AppState.getInstance().devices.get(((LocalHostImpl) localHostImpl).activity.currentIndex).path;
        String trackAuthor = AppState.getInstance().devices.get(((LocalHostImpl) localHostImpl).activity.currentIndex).parentPath;
        String albumArt = AppState.getInstance().devices.get(((LocalHostImpl) localHostImpl).activity.currentIndex).parentPath;
        // Moving the pager casts the item, through the page listener.
    }
}
