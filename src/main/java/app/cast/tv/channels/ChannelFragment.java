/*
 * Each load picks a list path by device type. Roku fills channels and a RokuChannelAdapter, Sony
 * builds a ChannelAdapter, Launcher TVs use the shared adapter, and Fire TV reads
 * RemoteControlCallbacks.commands.apps. loadChannels runs on resume when the device changed, when
 * the page becomes visible, and on connect or disconnect events. The Roku, Sony and unsupported
 * paths hide loadingView and call showEmpty themselves, while Fire TV waits until its packages are
 * read. EventBus registration lasts from onCreateView to onDestroyView.
 */
package app.cast.tv.channels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceTypes;
import com.jaku.core.JakuRequest;
import com.jaku.model.Channel;
import com.jaku.parser.AppsParser;
import com.jaku.request.QueryAppsRequest;
import com.jm.tools.smarttvcast.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdEventTracker;
import app.base.BaseFragment;
import app.drive.model.TimedToken;
import app.remote.samsung.DataLoader;
import app.remote.sony.RemoteClient;
import app.state.TvConnectionManager;
import app.wifi.scan.ScanListener;

/**
 * The channel page of the remote screen: the connected TV's apps, in a grid; a tap starts one on
 * the TV. LG (and other Launcher TVs) list theirs through Connect SDK, a Roku over ECP, a Fire TV
 * through the ADB shell's package list (EventBus "firetv" when it is read), a Sony through its
 * REST API.
 */
public class ChannelFragment extends BaseFragment {
    public final List<AppInfo> installedApps = new ArrayList<>();
    /**
     * Refilled on each Roku answer and handed to the new RokuChannelAdapter, which shares this
     * list rather than a copy.
     */
    public final List<Channel> channels = new ArrayList<>();
    /**
     * Built once per view and attached only on the Launcher path.
     */
    public ChannelListAdapter adapter;
    public RecyclerView recyclerView;
    public View loadingView;
    public TextView emptyText;
    /** Where a Roku launch is announced ("example.media.romote.UPDATE_DEVICE"). */
    public Context broadcastManager;
    /**
     * The device the page last loaded for; onResume compares against it so the same TV is not
     * reloaded.
     */
    public ConnectableDevice shownDevice;

    /** Hands the channel page to the Roku grid, whose taps launch channels. */
    public static class ChannelClickHandler implements RokuChannelAdapter.OnChannelClickListener {
        public final ChannelFragment fragment;

        public ChannelClickHandler(ChannelFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        recyclerView = view.findViewById(R.id.rcv_channel);
        loadingView = view.findViewById(R.id.progress_channel);
        emptyText = view.findViewById(R.id.tv_empty);
        // Three apps per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ChannelListAdapter(getContext(), new AdapterCallbackListener(this));
        // The application context, which outlives this fragment.
        broadcastManager = requireContext().getApplicationContext();
        // Registered together with the view and unregistered in onDestroyView, so events reach
        // only a fragment that has views to update.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectableDevice device = TvConnectionManager.getInstance().device;
        // Reloads when the TV changed, and always when there is none, so the not-connected text is
        // refreshed on every return.
        if (device != shownDevice || device == null) {
            shownDevice = device;
            loadChannels();
        }
    }

    /** The pager shows this page: its list is read again (a Sony lists its apps once registered). */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // emptyText is null until onCreateView has run, and loadChannels touches the views, so a
        // hint that arrives before then is ignored.
        if (isVisibleToUser && emptyText != null) {
            shownDevice = TvConnectionManager.getInstance().device;
            loadChannels();
        }
    }

    /** Lists the connected TV's apps, the way its kind offers them. */
    public void loadChannels() {
        ConnectableDevice device = TvConnectionManager.getInstance().device;
        emptyText.setVisibility(View.GONE);
        // A known device that is no longer connected is treated like none: the grid is cleared and
        // the empty text shown.
        if (device == null || !TvConnectionManager.getInstance().isConnected()) {
            loadingView.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
            showEmpty(true);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        if (DeviceTypes.isRoku(device)) {
            // The query goes to the address from AdEventTracker.getDeviceUrl, not to one read from
            // the device object.
            new DataLoader(new JakuRequest(new QueryAppsRequest(AdEventTracker.getDeviceUrl()), new AppsParser()), new ScanListener() {
                @Override
                public void onError(DataLoader.Result result) {
                    // Callbacks may arrive after the fragment has left its activity; isAdded stops
                    // them from touching views then.
                    if (!isAdded()) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    showEmpty(true);
                }

                @Override
                public void onStatus(int status, DataLoader.Result result) {
                    if (!isAdded()) {
                        return;
                    }
                    channels.clear();
                    // result.value is cast to a List of Channel, and a new adapter is built on
                    // each answer.
                    channels.addAll((List<Channel>) result.value);
                    loadingView.setVisibility(View.GONE);
                    recyclerView.setAdapter(new RokuChannelAdapter(getContext(), channels, new ChannelClickHandler(ChannelFragment.this)));
                    showEmpty(channels.isEmpty());
                }
            }).loadData(1);
        } else if (DeviceTypes.isFireTv(device)) {
            // The list comes when the ADB shell has read the installed packages
            if (RemoteControlCallbacks.commands != null && !RemoteControlCallbacks.commands.apps.isEmpty()) {
                // Otherwise loadingView stays up until the "firetv" event calls showFireTvApps.
                showFireTvApps();
            }
        } else if (DeviceTypes.isSony(device)) {
            // The apps are copied into a new list for the adapter.
            RemoteClient.getInstance(requireContext()).getApps(apps -> {
                if (!isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                recyclerView.setAdapter(new ChannelAdapter(getContext(), new ArrayList<>(apps)));
                showEmpty(apps.isEmpty());
            });
        } else if (device.getCapability(Launcher.class) != null) {
            // The shared adapter is attached before the list arrives, and ChannelLoadCallback
            // receives the answer.
            recyclerView.setAdapter(adapter);
            device.getCapability(Launcher.class).getAppList(new ChannelLoadCallback(this));
        } else {
            loadingView.setVisibility(View.GONE);
            showEmpty(true);
        }
    }

    public void showFireTvApps() {
        loadingView.setVisibility(View.GONE);
        // The adapter is handed commands.apps itself rather than a copy.
        recyclerView.setAdapter(new FireTvChannelAdapter(getContext(), RemoteControlCallbacks.commands.apps, new FireTvClickHandler(this)));
        showEmpty(RemoteControlCallbacks.commands.apps.isEmpty());
    }

    /**
     * Delivered on the main thread, so the views can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedToken event) {
        // recyclerView is null before onCreateView, so an early "firetv" event is dropped. A later
        // loadChannels shows the apps if they have been read by then.
        if ("firetv".equals(event.token) && RemoteControlCallbacks.commands != null && recyclerView != null) {
            showFireTvApps();
        } else if ("KEY_CONNECT".equals(event.token) || "disconnect".equals(event.token)) {
            // The current device is recorded first, so the next onResume does not load the same
            // one again.
            shownDevice = TvConnectionManager.getInstance().device;
            if (emptyText != null) {
                loadChannels();
            }
        }
    }

    /** Starts an app listed through Connect SDK's Launcher. */
    public void launchApp(AppInfo app) {
        ConnectableDevice device = TvConnectionManager.getInstance().device;
        if (device != null && device.getCapability(Launcher.class) != null) {
            // No launch listener is passed, so a failed launch is not reported, and the toast
            // shows either way.
            device.getCapability(Launcher.class).launchApp(app.getId(), null);
            Toast.makeText(getContext(), "Launching " + app.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the empty text when the page lists nothing; its words say whether a TV is connected. */
    public void showEmpty(boolean empty) {
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, and follows the connection state rather than the
        // reason the list is empty.
        emptyText.setText(TvConnectionManager.getInstance().isConnected() ? R.string.can_find_channel : R.string.can_channel_not_connect);
    }
}
