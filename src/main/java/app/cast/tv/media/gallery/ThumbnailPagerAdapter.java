package app.cast.tv.media.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jm.tools.smarttvcast.R;
import com.bumptech.glide.Glide;
import androidx.viewpager.widget.PagerAdapter;

import app.drive.model.DriveFileInfo;

import java.util.List;

/**
 * Pager adapter that builds one slide per DriveFileInfo, loading its thumbnail value into the
 * slide's ImageView with Glide and a default TV icon as placeholder. Slides are added to and
 * removed from the pager container directly. The slide view itself serves as the page key.
 */
public class ThumbnailPagerAdapter extends PagerAdapter {
    public List<DriveFileInfo> items;

    public ThumbnailPagerAdapter(List<DriveFileInfo> items) {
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

    // Inflates the slide for the position and adds it to the container.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_slide_image, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        // The slide loads the same thumbnail value the strip uses, with no size rewrite.
        Glide.with(container.getContext()).load(items.get(position).thumbnail).placeholder(R.drawable.ic_icon_default_tv).into(imageView);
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
