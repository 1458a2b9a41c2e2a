/*
 * Page change listener that keeps the Drive pager, the thumbnail strip and the activity in step.
 * When a page is selected, it moves the selection flag to that item, refreshes the strip and
 * scrolls it to the item. It then stores the index on the activity and casts the
 * AppState.driveItems entry at that index. Scroll callbacks are ignored.
 */
package app.cast.tv.media.gallery;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

import app.state.AppState;

public class DrivePageListener implements ViewPager.OnPageChangeListener {
    public final CastMediaScreenITGActivity activity;
    public final DriveImageAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public DrivePageListener(CastMediaScreenITGActivity activity, DriveImageAdapter adapter, LinearLayoutManager layoutManager) {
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
        // Clearing every flag first means that, after the refresh, only the chosen thumbnail has
        // the main-colour border.
        for (GoogleDriveItem item : adapter.items) {
            item.isSelected = false;
        }
        // position must be a valid index into the adapter list; for position 3, the fourth item
        // gets the flag.
        adapter.items.get(position).isSelected = true;
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(position);
        activity.currentIndex = position;
        // The cast entry is looked up by the same index in AppState.driveItems, so it matches the
        // highlighted thumbnail only when that list has the adapter's order.
        String title = AppState.getInstance().driveItems.get(activity.currentIndex).getName();
        // Both path and thumb are the item's thumbnail link.
        String path = AppState.getInstance().driveItems.get(activity.currentIndex).getThumbnailLink();
        String thumb = AppState.getInstance().driveItems.get(activity.currentIndex).getThumbnailLink();
        activity.castMedia(activity.mediaType, title, path, thumb);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
