/*
 * A Glide listener that watches icon loads without consuming them. Both callbacks return false, so
 * Glide itself still sets the error or loaded image on the target.
 */
package app.cast.tv.channels;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Logs a Sony app icon that failed to load; Glide then keeps the placeholder in the row.
 */
public class IconLoadListener implements RequestListener<Drawable> {
    /**
     * Held here, but neither callback reads it.
     */
    public final ChannelAdapter adapter;

    public IconLoadListener(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.w("ChannelAdapter", "icon not loaded: " + model);
        // Returning false leaves the failure to Glide. Returning true would mean this listener had
        // already handled the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // False lets Glide put the loaded drawable into the target as usual.
        return false;
    }
}
