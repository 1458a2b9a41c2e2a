/*
 * Page change listener that keeps the local image pager, its thumbnail strip and the activity in
 * step. When a page is selected, it moves the checked flag to that item, refreshes the strip and
 * scrolls it into view. It then stores the index on the activity and casts an entry from
 * AppState.devices at that index. Scroll callbacks are ignored.
 */
package app.cast.tv.media.gallery;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

import app.drive.model.FileItem;
import app.state.AppState;

public class LocalPageListener implements ViewPager.OnPageChangeListener {
    public final CastMediaScreenITGActivity activity;
    public final LocalImageAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public LocalPageListener(CastMediaScreenITGActivity activity, LocalImageAdapter adapter, LinearLayoutManager layoutManager) {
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
        for (FileItem page : adapter.items) {
            page.checked = false;
        }
        // position must be a valid index into the adapter list; for position 0, the first item is
        // checked.
        adapter.items.get(position).checked = true;
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(position);
        // The stored index is what the cast lookup below reads.
        activity.currentIndex = position;
        // path goes out as the title, and parentPath fills both remaining arguments.
        String title = AppState.getInstance().devices.get(activity.currentIndex).path;
        // The cast entry comes from AppState.devices by the same index, not from the adapter list,
        // so it matches the highlighted thumbnail only when both lists share their order.
        String path = AppState.getInstance().devices.get(activity.currentIndex).parentPath;
        String thumb = AppState.getInstance().devices.get(activity.currentIndex).parentPath;
        activity.castMedia(activity.mediaType, title, path, thumb);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
