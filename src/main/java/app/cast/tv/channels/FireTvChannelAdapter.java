/*
 * Shows Fire TV app icons in a RecyclerView and, on a tap, launches the app on the TV or opens its
 * Appstore page through ADB shell commands. Binding reads icons from this adapter's channels list.
 * The click handler reads the app at the tapped position from
 * RemoteControlCallbacks.commands.apps, so both lists must hold the same apps in the same order.
 * The listener passed in must be a FireTvClickHandler, because the click handler casts it to reach
 * the fragment for a context.
 */
package app.cast.tv.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;

import java.util.List;

import app.adb.shell.AppEntry;
import app.adb.shell.AppLaunchCommands;

public class FireTvChannelAdapter extends RecyclerView.Adapter<FireTvChannelAdapter.FireTvViewHolder> {

    /**
     * Read on every bind and count; after changing or replacing it, the adapter must be notified
     * before the RecyclerView shows the change.
     */
    public List<AppEntry> channels;
    public OnFireTvClickListener listener;
    public final Context context;

    public FireTvChannelAdapter(Context context, List<AppEntry> channels, OnFireTvClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public FireTvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_fire_tv, parent, false);
        return new FireTvViewHolder(view);
    }


    @Override
    public void onBindViewHolder(FireTvViewHolder holder, int position) {
        holder.icon.setImageResource(channels.get(position).iconRes);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }


    public interface OnFireTvClickListener {

    }

    public class FireTvViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView icon;


        public FireTvViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_name);
            icon = v.findViewById(R.id.icon_layout);
            // Crops the icon to fill its view and clips it to the outline of the view's
            // background.
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setClipToOutline(true);

            // Each row shows only the icon.
            name.setVisibility(View.GONE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current layout position is used as the index into commands.apps, not
                    // into channels.
                    int layoutPosition = getLayoutPosition();
                    FireTvClickHandler handler = (FireTvClickHandler) listener;
                    Toast toast;
                    // The app counts as installed when its package name is one of installedPackages.
                    if (AppLaunchCommands.installedPackages.contains(RemoteControlCallbacks.commands.apps.get(layoutPosition).packageName)) {
                        // "am start -n" starts the given component, so a component of "pkg/.Main"
                        // sends "am start -n pkg/.Main".
                        RemoteControlCallbacks.commands.executeCommand("am start -n " + RemoteControlCallbacks.commands.apps.get(layoutPosition).component);
                        toast = Toast.makeText(handler.fragment.getContext(),
                                "Launching " + RemoteControlCallbacks.commands.apps.get(layoutPosition).name, Toast.LENGTH_SHORT);
                    } else if (!RemoteControlCallbacks.commands.apps.get(layoutPosition).packageName.equals("com.amazon.cloud9")) {
                        // not installed: open the app's Appstore page
                        RemoteControlCallbacks.commands.executeCommand("am start -d 'amzn://apps/android?p=" + RemoteControlCallbacks.commands.apps.get(layoutPosition).packageName + "'");
                        toast = Toast.makeText(handler.fragment.getContext(), "Redirecting to Appstore", Toast.LENGTH_SHORT);
                    } else {
                        RemoteControlCallbacks.commands.executeCommand("am start -n " + RemoteControlCallbacks.commands.apps.get(layoutPosition).component);
                        toast = Toast.makeText(handler.fragment.getContext(),
                                "Launching " + RemoteControlCallbacks.commands.apps.get(layoutPosition).name, Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
            });
        }
    }

}
