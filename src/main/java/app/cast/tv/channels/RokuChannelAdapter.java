/*
 * Binds Roku channels to rows that show only an image. Each bind asks Glide for the channel's icon
 * from the TV. Each row's click, set once when the holder is made, reads the current position and
 * launches that channel from the fragment's own channel list. The launch is a request run by
 * DataLoader, with ChannelLaunchCallback reporting failures, followed at once by an update
 * broadcast.
 */
package app.cast.tv.channels;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jm.tools.smarttvcast.R;

import app.ads.core.AdEventTracker;
import app.payment.PaymentPrefs;
import app.remote.samsung.DataLoader;
import app.state.TvConnectionManager;
import com.jaku.core.JakuRequest;
import com.jaku.model.Channel;
import com.jaku.request.LaunchAppRequest;
import feedback.haptic.HapticFeedback;

import java.util.List;

/**
 * Shows Roku channels as icons. Clicks are handed to the listener, which must be a
 * ChannelFragment.ChannelClickHandler.
 */
public class RokuChannelAdapter extends RecyclerView.Adapter<RokuChannelAdapter.ChannelViewHolder> {

    /**
     * Not final. Binds read this list, while clicks read fragment.channels instead.
     */
    public List<Channel> channels;
    /**
     * Typed as the empty interface, but the click casts it to ChannelFragment.ChannelClickHandler.
     */
    public OnChannelClickListener listener;
    public final Context context;

    public RokuChannelAdapter(Context context, List<Channel> channels, OnChannelClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the item_channel_lg row. The holder hides its name, so only the icon shows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_lg, parent, false);
        return new ChannelViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        // Looks up a request manager on every bind. into(holder.icon) replaces any load still
        // pending on a recycled row's icon.
        RequestManager requests = Glide.with(context);
        Channel channel = channels.get(position);

        // With no TV connection an empty string is loaded instead of an icon URL. Otherwise the
        // URL is the connected Roku's ECP icon URL for the channel's id.
        requests.load(TvConnectionManager.getInstance().tvConnection == null ? "" : AdEventTracker.getDeviceUrl() + "query/icon/" + channel.getId())
                .into(holder.icon);


    }

    @Override
    public int getItemCount() {
        // Reads channels without a null check, so the list must be set before the adapter is
        // attached.
        return channels.size();
    }


    /**
     * A marker with no methods. The holder's click needs the ChannelClickHandler class itself.
     */
    public interface OnChannelClickListener {

    }

    /**
     * An inner class, not static, so each click reads the adapter's current listener.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView icon;


        public ChannelViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_name);
            icon = v.findViewById(R.id.icon_layout);
            // The icon fills the cell with center-crop and is clipped to the view's outline.
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setClipToOutline(true);
            // The name is hidden and never set here, so the icon alone identifies the channel.
            name.setVisibility(View.GONE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This position indexes fragment.channels, not this adapter's list, so the two
                    // lists must stay in the same order.
                    int layoutPosition = getLayoutPosition();
                    // This cast runs outside the try block, so any other listener type throws
                    // ClassCastException from the click.
                    ChannelFragment.ChannelClickHandler handler = (ChannelFragment.ChannelClickHandler) listener;
                    try {
                        // The event is tracked only while the fragment has a context.
                        if (handler.fragment.getContext() != null) {
                            // Only the vibration depends on this context check. The premium lookup
                            // below still runs with whatever getContext returns.
                            HapticFeedback.vibrate(handler.fragment.getContext(), 100);
                        }
                        // Only premium users start a launch. For everyone else the click does
                        // nothing beyond tracking.
                        if (PaymentPrefs.getInstance(handler.fragment.getContext()).isPremium()) {
                            ChannelFragment fragment = handler.fragment;
                            // The channel id read here is what the Roku is asked to launch.
                            String appId = fragment.channels.get(layoutPosition).getId();
                            String deviceUrl = AdEventTracker.getDeviceUrl();
                            LaunchAppRequest request = new LaunchAppRequest(deviceUrl, appId);
                            // Wraps the launch with a null second argument, like the keypress in
                            // RemoteControlCallbacks.
                            JakuRequest params = new JakuRequest(request, null);
                            ChannelLaunchCallback callback = new ChannelLaunchCallback(fragment);
                            // ChannelLaunchCallback toasts the error only if the fragment is still
                            // attached.
                            new DataLoader(params, callback).loadData(3);
                            // The broadcast goes out right after the load is started, not after it
                            // finishes.
                            handler.fragment.broadcastManager.sendBroadcast(new Intent("example.media.romote.UPDATE_DEVICE"));
                        }
                    } catch (Exception e) {
                        // Any failure in tracking, the premium check or the launch is logged and
                        // swallowed.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
