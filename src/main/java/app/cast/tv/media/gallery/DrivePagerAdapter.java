/*
 * Pager adapter that builds one slide per GoogleDriveItem and loads the item's thumbnail link into
 * it with Glide. Each slide's view is added straight to the pager container and removed from it
 * again. The view itself serves as the page key.
 */
package app.cast.tv.media.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;
import com.jm.tools.smarttvcast.R;

import java.util.List;

public class DrivePagerAdapter extends PagerAdapter {
    public List<GoogleDriveItem> items;

    public DrivePagerAdapter(List<GoogleDriveItem> items) {
        this.items = items;
    }

    // Page count; zero while there is no list.
    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    // Inflates the slide for the position, asking for a larger thumbnail size.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_slide_image, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        // A null thumbnail link would throw at the contains call below.
        String url = items.get(position).getThumbnailLink();
        if (url.contains("s220")) {
            // String.replace changes every occurrence of the substring, not just the first; links
            // without it load unchanged.
            url = url.replace("s220", "s800");
        }
        Glide.with(container.getContext()).load(url).placeholder(R.drawable.ic_icon_default_tv).into(imageView);
        container.addView(view);
        return view;
    }

    // Removes the slide's view from the container.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the slide view, so a view matches only its own
        // page.
        return view.equals(object);
    }
}
