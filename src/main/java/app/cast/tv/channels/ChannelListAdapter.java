/*
 * Binds Connect SDK AppInfo entries to rows that show each app's name over a fixed default
 * picture. The caller fills apps and notifies the adapter. Each bind attaches a click that passes
 * that row's AppInfo to the fragment's launchApp, reached through the callback.
 */
package app.cast.tv.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.AppInfo;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of a TV reached through Connect SDK's Launcher (LG webOS), one row each; a tap starts
 * the app through the callback, which must be an AdapterCallbackListener.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.AppViewHolder> {
    /**
     * The caller owns and fills this list, and the adapter never changes it. Any edit must be
     * followed by a notify call so the rows match.
     */
    public final List<AppInfo> apps = new ArrayList<>();
    public final Context context;
    public final Callback callback;

    /**
     * An empty marker interface. The click handler needs the concrete AdapterCallbackListener type
     * to reach its fragment.
     */
    public interface Callback {
    }

    public ChannelListAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse the layout named for Sony. Only its tv_name and icon_layout views are looked
        // up.
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel_sony, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.name.setText(app.getName());
        // The app is captured at each bind, so a recycled row always launches the app it currently
        // shows.
        holder.itemView.setOnClickListener(v -> ((AdapterCallbackListener) callback).fragment.launchApp(app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView icon;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.icon_layout);
            // Every row gets the same default picture when the holder is made. No app's own icon
            // is ever loaded.
            icon.setImageResource(R.drawable.ic_video_default);
        }
    }
}
