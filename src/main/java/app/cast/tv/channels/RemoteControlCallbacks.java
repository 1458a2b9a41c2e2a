/*
 * Runs the remote page's fragment. onCreateView wires the remote view, the touchpad and the key
 * buttons to this object. onResume calls showDevice, which picks the layout for the TV kind and
 * opens that kind's channel once for each newly connected device. Every key ends in press with a
 * code from HOME to CHANNEL_DOWN; press checks the connection, dispatches by device kind and
 * indexes the key tables by that code. The Fire TV shell lives in the static commands field, so it
 * outlives this fragment.
 */
package app.cast.tv.channels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VolumeControl;
import com.gardelia.for_tv.chromecast.tv.customview.LockableScrollView;
import com.gardelia.for_tv.chromecast.tv.customview.ViewRemoteTvITG;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceTypeUtils;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceTypes;
import com.jaku.core.JakuRequest;
import com.jaku.request.KeypressRequest;
import com.jm.tools.smarttvcast.R;

import app.adb.shell.AppLaunchCommands;
import app.adb.shell.ShellConnector;
import app.ads.core.AdEventTracker;
import app.base.BaseFragment;
import app.remote.samsung.DataLoader;
import app.remote.samsung.RemoteConnector;
import app.remote.samsung.RemoteSession;
import app.remote.sony.RemoteClient;
import app.state.TvConnectionManager;
import app.touch.ScrollTouchListener;
import app.ui.dialog.ConnectFireTvDialog;
import app.ui.dialog.KeyboardDialog;
import app.ui.dialog.NumberKeyboardDialog;
import app.ui.dialog.FireTvKeyboardDialog;
import app.ui.dialog.TextInputDialog;
import app.wifi.async.BackgroundTask;
import feedback.haptic.HapticFeedback;
import remote.session.SessionKeySender;

/**
 * The remote page of the remote screen: the brand's arrow pad, OK and digits (ViewRemoteTvITG), a
 * swipe pad, a touchpad for the TV's pointer, and the keys around them (power, home, back, volume,
 * mute, channel, text, number pad). Each key reaches the connected TV by its kind: LG and other
 * TVs through Connect SDK capabilities, Roku over ECP, Samsung over its remote websocket, Fire TV
 * over an ADB shell, Sony as IRCC codes. With no TV connected a key opens the device search.
 */
public class RemoteControlCallbacks extends BaseFragment implements ViewRemoteTvITG.DirectionListener,
        ViewRemoteTvITG.NumberListener, ViewRemoteTvITG.OnSwipeListener, View.OnClickListener {

    // Key codes for sendKey; pendingKey holds a code plus one, so that 0 means no key pending.
    public static final int HOME = 0, UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4, OK = 5, BACK = 6, POWER = 7,
            VOLUME_UP = 8, VOLUME_DOWN = 9, MUTE = 10, CHANNEL_UP = 11, CHANNEL_DOWN = 12;
    // Each key, by code, as each kind of TV names it
    public static final String[] ROKU_KEYS = {"Home", "Up", "Down", "Left", "Right", "Select", "Back", "PowerOff",
            "VolumeUp", "VolumeDown", "VolumeMute", "ChannelUp", "ChannelDown"};
    /**
     * Indexed by the same codes as ROKU_KEYS, so entry 5 (OK) is KEY_ENTER and entry 6 (BACK) is
     * KEY_RETURN. All four tables must keep thirteen entries in this order.
     */
    public static final String[] SAMSUNG_KEYS = {"KEY_HOME", "KEY_UP", "KEY_DOWN", "KEY_LEFT", "KEY_RIGHT", "KEY_ENTER",
            "KEY_RETURN", "KEY_POWER", "KEY_VOLUP", "KEY_VOLDOWN", "KEY_MUTE", "KEY_CHUP", "KEY_CHDOWN"};
    /**
     * Sent over ADB as "input keyevent N". For example, press(UP) uses entry 1 and sends "input
     * keyevent 19".
     */
    public static final int[] ANDROID_KEYS = {3, 19, 20, 21, 22, 23, 4, 26, 24, 25, 164, 166, 167};
    /**
     * Also indexed by key code, and passed unchanged to RemoteClient.sendCode.
     */
    public static final String[] IRCC_CODES = {"AAAAAQAAAAEAAABgAw==", "AAAAAQAAAAEAAAB0Aw==", "AAAAAQAAAAEAAAB1Aw==",
            "AAAAAQAAAAEAAAA0Aw==", "AAAAAQAAAAEAAAAzAw==", "AAAAAQAAAAEAAABlAw==", "AAAAAgAAAJcAAAAjAw==",
            "AAAAAQAAAAEAAAAvAw==", "AAAAAQAAAAEAAAASAw==", "AAAAAQAAAAEAAAATAw==", "AAAAAQAAAAEAAAAUAw==",
            "AAAAAQAAAAEAAAAQAw==", "AAAAAQAAAAEAAAARAw=="};

    /** The Fire TV's ADB shell, shared with the channel page; null until a Fire TV was connected. */
    public static AppLaunchCommands commands;

    /**
     * Set in showDevice for session devices. press uses it only while its connected flag is true.
     */
    public RemoteSession remoteSession;
    /**
     * press writes it and sendPendingKey clears it before the request goes out.
     */
    public int pendingKey;
    /**
     * A local mute state, flipped on every MUTE that goes through sendKey. It starts false and is
     * never read back from the TV.
     */
    public boolean muted;
    public LockableScrollView scrollView;
    public LockableScrollView innerScrollView;
    public ViewRemoteTvITG remoteView;
    /**
     * The touchpad's touch listener. showDevice points its gestureOwner at the current device on
     * every resume.
     */
    public ScrollTouchListener touchListener;
    /**
     * The last device showDevice set up. Comparing against it keeps a resume from reopening the
     * same TV's channel.
     */
    public ConnectableDevice shownDevice;

    /** Runs one command line on the Fire TV in a shell of its own; its parameters: "shell", the command. */
    public static class ShellCommandTask extends BackgroundTask<String, Void, Void> {
    }

    /**
     * Wires the remote view's arrow, digit and swipe callbacks, and every button in the key rows,
     * to this fragment. The page starts in the arrow-pad layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote, container, false);
        scrollView = view.findViewById(R.id.scroll_remote);
        innerScrollView = view.findViewById(R.id.scroll_touchpad);
        remoteView = view.findViewById(R.id.view_remote);
        remoteView.setDirectionListener(this);
        remoteView.setNumberListener(this);
        remoteView.swipeListener = this;
        // TV keys and the three layout switches (dpad, swipe, digits) share onClick, which tells
        // them apart by view id.
        int[] keys = {R.id.tv_power, R.id.tv_home, R.id.tv_back, R.id.tv_vol_up, R.id.tv_vol_down, R.id.tv_mute,
                R.id.tv_ch_up, R.id.tv_ch_down, R.id.tv_keyboard, R.id.tv_number, R.id.tv_dpad, R.id.tv_swipe, R.id.tv_digits};
        for (int key : keys) {
            view.findViewById(key).setOnClickListener(this);
        }
        // Built with null, then given its target right after. showDevice later sets gestureOwner.
        touchListener = new ScrollTouchListener(null);
        touchListener.target = new RemoteScrollTarget(this);
        view.findViewById(R.id.view_touchpad).setOnTouchListener(touchListener);
        // Type view 1 is the arrow pad, matching onClick's mapping of tv_dpad to 1, tv_swipe to 2
        // and tv_digits to 3.
        remoteView.setTypeView(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a TV connected on another screen is picked up when the user
        // returns.
        showDevice();
    }

    /** Lays the page out for the connected TV and opens the kind's own channel to it. */
    public void showDevice() {
        ConnectableDevice device = TvConnectionManager.getInstance().device;
        // Maps the brand to a layout type: Roku 1, LG 2, Samsung 3, Fire TV 4, Sony 5, and
        // anything else or no device 0. The tests run in this order, so the first match wins.
        remoteView.setTypeTv(DeviceTypes.isRoku(device) ? 1 : DeviceTypes.isLg(device) ? 2 : DeviceTypes.isSamsung(device) ? 3
                : DeviceTypes.isFireTv(device) ? 4 : DeviceTypes.isSony(device) ? 5 : 0);
        // Set before the early return, so with no device the touchpad's owner becomes null.
        touchListener.gestureOwner = device;
        // Stops for no device, a disconnected device or the one already set up. Connection work
        // therefore runs once per newly connected device.
        if (device == null || !device.isConnected() || device == shownDevice) {
            return;
        }
        // Recorded before connecting, so a failed connect is not retried on the next resume of the
        // same device.
        shownDevice = device;
        Context context = requireContext();
        // Any TV offering MouseControl gets its pointer connected, on top of the per-kind channel
        // below.
        if (device.getCapability(MouseControl.class) != null) {
            device.getCapability(MouseControl.class).connectMouse();
        }
        if (DeviceTypeUtils.isSessionDevice(device)) {
            // Session devices reuse the RemoteConnector singleton's remote and open nothing here.
            remoteSession = RemoteConnector.getInstance(context).remote;
        } else if (DeviceTypeUtils.isAdbDevice(device)) {
            connectFireTv(device);
        } else if (DeviceTypeUtils.isCodeDevice(device)) {
            // A Sony answers on port 80; the system property "sony.port" moves it (for a fake TV)
            RemoteClient.getInstance(context).connect(device.getIpAddress(), Integer.getInteger("sony.port", 80),
                    new ConnectResultHandler(this));
        }
    }

    /** Opens the Fire TV's ADB shell; PackageListTask then asks it for the installed apps. */
    public void connectFireTv(ConnectableDevice device) {
        // commands is static and shared, so any earlier shell is stopped before the new one
        // replaces it.
        if (commands != null) {
            commands.stop();
        }
        // The dialog is shown while connecting and is handed to PackageListTask together with this
        // fragment.
        ConnectFireTvDialog dialog = new ConnectFireTvDialog(requireActivity(), device.getFriendlyName());
        dialog.show();
        // The shell gets the application context and is also given the activity.
        commands = new AppLaunchCommands(requireContext().getApplicationContext(), requireActivity());
        commands.connectionCallback = new PackageListTask(this, dialog);
        // The callback is set before the thread starts, so it is in place for any result. The
        // connection runs on its own named thread, off the main thread.
        new Thread(new ShellConnector(commands, device.getIpAddress()), "adb-shell").start();
    }

    /**
     * True when the manager holds no device or reports no connection. Both checks read the
     * singleton afresh on each call.
     */
    public boolean isDisconnected() {
        return TvConnectionManager.getInstance().device == null || !TvConnectionManager.getInstance().isConnected();
    }

    /** A key with no TV to reach opens the device search. */
    public void onNotConnected() {
        // A detached fragment has no activity to toast or to start the search from, so the key is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), R.string.connect_tv_first, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getActivity(), SearchTiViScreenITGActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** One key press, sent the way the connected TV takes it. */
    public void press(int key) {
        // Vibrates on every press, connected or not, whenever a context exists.
        if (getContext() != null) {
            HapticFeedback.vibrate(getContext(), 100);
        }
        ConnectableDevice device = TvConnectionManager.getInstance().device;
        // The disconnected check comes first, then the kinds in this order, so a device matching
        // several tests takes the first branch. Anything unmatched falls to the Connect SDK
        // capabilities.
        if (isDisconnected()) {
            onNotConnected();
        } else if (DeviceTypeUtils.isPendingKeyDevice(device)) {
            // For example, press(OK) stores 6, and sendPendingKey reads ROKU_KEYS[5], which is
            // "Select".
            pendingKey = key + 1;
            sendPendingKey();
        } else if (DeviceTypeUtils.isSessionDevice(device)) {
            // A session device whose remote never opened, or has dropped, is treated as not
            // connected and sends the user to the search.
            if (remoteSession != null && remoteSession.connected) {
                SessionKeySender.send(this, SAMSUNG_KEYS[key]);
            } else {
                onNotConnected();
            }
        } else if (DeviceTypeUtils.isAdbDevice(device)) {
            sendAdbCommand("input keyevent " + ANDROID_KEYS[key]);
        } else if (DeviceTypeUtils.isCodeDevice(device)) {
            sendCode(IRCC_CODES[key]);
        } else {
            sendKey(key);
        }
    }

    /** A key through the TV's Connect SDK capabilities (LG and the other kinds). */
    public void sendKey(int key) {
        // Expects a connected device. press calls this only after isDisconnected has returned
        // false.
        ConnectableDevice device = TvConnectionManager.getInstance().device;
        KeyControl keys = device.getCapability(KeyControl.class);
        VolumeControl volume = device.getCapability(VolumeControl.class);
        // Each key needs its capability: codes 0 to 6 need KeyControl, 8 to 10 VolumeControl, 7
        // PowerControl, and 11 and 12 TVControl. && binds tighter than ||, so each pair is one
        // test. A missing capability shows a toast and sends nothing.
        if (key <= BACK && keys == null || key >= VOLUME_UP && key <= MUTE && volume == null
                || key == POWER && device.getCapability(PowerControl.class) == null
                || key >= CHANNEL_UP && device.getCapability(TVControl.class) == null) {
            Toast.makeText(getContext(), R.string.no_support_remote, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (key) {
            case HOME: keys.home(null); break;
            case UP: keys.up(null); break;
            case DOWN: keys.down(null); break;
            case LEFT: keys.left(null); break;
            case RIGHT: keys.right(null); break;
            case OK: keys.ok(null); break;
            case BACK: keys.back(null); break;
            // POWER only ever turns the TV off; this path has no power-on.
            case POWER: device.getCapability(PowerControl.class).powerOff(null); break;
            case VOLUME_UP: volume.volumeUp(null); break;
            case VOLUME_DOWN: volume.volumeDown(null); break;
            case MUTE:
                // Flipped before sending, so the first MUTE asks for mute on.
                muted = !muted;
                volume.setMute(muted, null);
                break;
            case CHANNEL_UP: device.getCapability(TVControl.class).channelUp(null); break;
            case CHANNEL_DOWN: device.getCapability(TVControl.class).channelDown(null); break;
        }
    }

    /** Sends the pending key to the Roku as an ECP keypress; it stops being pending once sent. */
    public void sendPendingKey() {
        // With nothing pending there is nothing to send, for example on a second call in a row.
        if (!isActive()) {
            return;
        }
        String key = ROKU_KEYS[pendingKey - 1];
        // Cleared before the request starts, so the key is sent at most once even if the load
        // fails.
        reset();
        // The keypress is built from the Roku base URL that AdEventTracker.getDeviceUrl returns.
        // Results go to an ErrorLogger for this fragment.
        new DataLoader(new JakuRequest(new KeypressRequest(AdEventTracker.getDeviceUrl(), key), null), new ErrorLogger(this)).loadData(4);
    }

    public boolean isActive() {
        return pendingKey != 0;
    }

    public void reset() {
        pendingKey = 0;
    }

    public void sendAdbCommand(String command) {
        // The static form reads the same static commands field, so it works anywhere a context is
        // at hand.
        sendKey(command, getContext());
    }

    /** Runs a shell command line on the connected Fire TV. */
    public static void sendKey(String command, Context context) {
        // No shell exists until connectFireTv has run and its connection is set. Until then the
        // user is told to connect first.
        if (commands == null || commands.connection == null) {
            Toast.makeText(context, R.string.connect_tv_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each command runs in a fresh task given "shell" and the command line as its two
        // parameters.
        new ShellCommandTask().execute("shell", command);
    }

    public void sendCode(String code) {
        // RemoteClient is the singleton that showDevice connected. The code string is passed as
        // is.
        RemoteClient.getInstance(requireContext()).sendCode(code);
    }

    /**
     * Arrow taps here and swipes below all end in press, so both pads send the same keys.
     */
    public void onClickUp() {
        press(UP);
    }

    public void onClickDown() {
        press(DOWN);
    }

    public void onClickLeft() {
        press(LEFT);
    }

    public void onClickRight() {
        press(RIGHT);
    }

    public void onSwipeUp() {
        press(UP);
    }

    public void onSwipeDown() {
        press(DOWN);
    }

    public void onSwipeLeft() {
        press(LEFT);
    }

    public void onSwipeRight() {
        press(RIGHT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Layout switches only change the remote view's type; nothing is sent to the TV.
        if (id == R.id.tv_dpad || id == R.id.tv_swipe || id == R.id.tv_digits) {
            remoteView.setTypeView(id == R.id.tv_dpad ? 1 : id == R.id.tv_swipe ? 2 : 3);
        } else if (id == R.id.tv_keyboard || id == R.id.tv_number) {
            // True opens text input and false the number input.
            openInput(id == R.id.tv_keyboard);
        } else {
            // The index is the key code: 0 is HOME, 6 BACK, and 7 POWER through 12 CHANNEL_DOWN.
            // The zeros at 1 to 5 stand for the arrows and OK, which come from the remote view.
            // For example, a tap on tv_mute matches index 10 and calls press(MUTE).
            int[] ids = {R.id.tv_home, 0, 0, 0, 0, 0, R.id.tv_back, R.id.tv_power, R.id.tv_vol_up, R.id.tv_vol_down,
                    R.id.tv_mute, R.id.tv_ch_up, R.id.tv_ch_down};
            for (int key = 0; key < ids.length; key++) {
                if (ids[key] == id) {
                    press(key);
                }
            }
        }
    }

    /** Text goes to a Roku letter by letter, to a Fire TV over ADB, else through TextInputControl. */
    public void openInput(boolean text) {
        // Branches are tested in order, with the connection check first.
        ConnectableDevice device = TvConnectionManager.getInstance().device;
        if (isDisconnected()) {
            onNotConnected();
        } else if (!text && device.getCapability(KeyControl.class) != null) {
            new NumberKeyboardDialog(requireContext(), new RemoteKeyPresser(this)).show();
        } else if (!text) {
            remoteView.setTypeView(3);
        } else if (DeviceTypes.isRoku(device)) {
            // Shown through the parent fragment manager under the tag "text_input", unlike the
            // other dialogs, which are built from a context.
            new TextInputDialog().show(getParentFragmentManager(), "text_input");
        } else if (DeviceTypes.isFireTv(device)) {
            new FireTvKeyboardDialog(requireContext()).show();
        } else {
            new KeyboardDialog(requireContext()).show();
        }
    }
}
