/*
 * Page change listener that keeps the thumbnail pager, the thumbnail strip and the activity in
 * step. When a page is selected, it moves the selection flag to that item, refreshes the strip and
 * scrolls it to the item. It then stores the index on the activity and casts the AppState.channels
 * entry at that index, using its name, url and thumbnail. Scroll callbacks are ignored.
 */
package app.cast.tv.media.gallery;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

import app.drive.model.DriveFileInfo;
import app.state.AppState;

public class ThumbnailPageListener implements ViewPager.OnPageChangeListener {
    public final CastMediaScreenITGActivity activity;
    public final ThumbnailAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public ThumbnailPageListener(CastMediaScreenITGActivity activity, ThumbnailAdapter adapter, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Page selected: highlight the matching thumbnail and cast the item.
    @Override
    public void onPageSelected(int position) {
        // The selected flag is what ThumbnailAdapter reads to draw the selected border. Clearing all
        // flags first leaves one set.
        for (DriveFileInfo item : adapter.items) {
            item.isSelected = false;
        }
        // position must be a valid index into the adapter list; for position 2, the third item is
        // flagged.
        adapter.items.get(position).isSelected = true;
        adapter.notifyDataSetChanged();
        // Scrolling the strip keeps the newly bordered thumbnail visible while the pager moves.
        layoutManager.scrollToPosition(position);
        activity.currentIndex = position;
        // The lookup uses AppState.channels at the stored index, not the adapter list, so the cast
        // matches the highlight only when both lists share their order.
        String title = AppState.getInstance().channels.get(activity.currentIndex).name;
        String path = AppState.getInstance().channels.get(activity.currentIndex).url;
        String thumb = AppState.getInstance().channels.get(activity.currentIndex).thumbnail;
        activity.castMedia(activity.mediaType, title, path, thumb);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
