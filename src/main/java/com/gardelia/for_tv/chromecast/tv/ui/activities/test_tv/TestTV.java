/*
 * Drives a connected TV from a grid of remote buttons, sending each press through one of two paths
 * chosen at click time. For a key-command device the press becomes a key name passed to
 * TvConnector; for a capability device it becomes a ConnectSDK PowerControl, KeyControl,
 * VolumeControl or TVControl call on TvConnectionManager's shared connection, made only while that
 * connection reports it is connected. When the connection matches neither device type, a short
 * toast is shown. initData binds the buttons by id, initView then attaches the handlers, and two
 * boolean fields carry the power and mute toggles between presses.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.test_tv;

import android.widget.Button;
import android.widget.Toast;

import com.jm.tools.smarttvcast.R;

import app.base.BaseAdActivity;
import app.cast.tv.remote.main.device.DeviceChecker;
import app.tv.connect.TvConnector;
import app.state.TvConnectionManager;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VolumeControl;

/**
 * Every handler re-reads TvConnectionManager.getInstance().tvConnection when clicked, so a TV
 * connected or swapped while this screen is open is used on the next press without rebuilding the
 * listeners.
 */
public class TestTV extends BaseAdActivity {

    public Button powerButton;
    public Button homeButton;
    public Button topButton;
    public Button bottomButton;
    public Button leftButton;
    public Button rightButton;
    public Button okButton;
    public Button volUpButton;
    public Button volDownButton;
    public Button remoteUpButton;
    public Button remoteDownButton;
    public Button exitButton;
    public Button muteButton;

    /**
     * Next power action on capability devices: true means the next press calls powerOff, false
     * means powerOn, so the first press on a freshly opened screen sends powerOff.
     */
    public boolean powerState = true;
    /**
     * Argument for the next setMute call; starting at true, the first press mutes, the second
     * passes false and unmutes, and so on. Key-command devices never read it.
     */
    public boolean muteState = true;


    @Override
    public int getLayoutId() {
        // Layout whose ids initData looks up, so each id referenced there has to exist in it.
        return R.layout.activity_test_remote;
    }

    @Override
    public void initView() {

        powerButton.setOnClickListener(view -> {
            // Key-command devices are checked first, so a connection that DeviceChecker accepts as
            // both kinds takes this branch. The key name is the only data sent, and unlike the
            // capability branch no isConnected check is made.
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                TvConnector.getInstance(TestTV.this).connect("KEY_POWER");
            }
            else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                // When a capability device is present but not connected, the press is dropped
                // silently: no command, no toast, and powerState keeps its value.
                if (TvConnectionManager.getInstance().isConnected()) {
                    // The capability is fetched from the current connection on each press rather
                    // than cached, so it belongs to whichever device is connected at that moment.
                    PowerControl powerControl = TvConnectionManager.getInstance().tvConnection.getCapability(PowerControl.class);
                    // Alternates between powering off and powering on on each press
                    if (powerState) {
                        // The null listener means the outcome of powerOff or powerOn is never
                        // reported back to this screen.
                        powerControl.powerOff(null);
                    } else {
                        powerControl.powerOn(null);
                    }

                    // Flipped right after the command is issued, not on a reported result. Trace:
                    // true sends powerOff and becomes false, the next press sends powerOn and
                    // becomes true again.
                    powerState = !powerState;
                }
            }
            else {
                // With no TV connected the user is asked to connect one first
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }

        });
        homeButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                // Home follows the same three-way dispatch as power but keeps no state: the key
                // name KEY_HOME on key-command devices, KeyControl.home on capability devices.
                TvConnector.getInstance(TestTV.this).connect("KEY_HOME");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    KeyControl remoteControlDevice =
                            TvConnectionManager.getInstance().tvConnection.getCapability(KeyControl.class);
                    remoteControlDevice.home(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        topButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                // The arrows map KEY_UP, KEY_DOWN, KEY_LEFT and KEY_RIGHT on key-command devices
                // to the matching KeyControl method on capability devices.
                TvConnector.getInstance(TestTV.this).connect("KEY_UP");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    KeyControl remoteControlDevice =
                            TvConnectionManager.getInstance().tvConnection.getCapability(KeyControl.class);
                    remoteControlDevice.up(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        bottomButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                TvConnector.getInstance(TestTV.this).connect("KEY_DOWN");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    KeyControl remoteControlDevice =
                            TvConnectionManager.getInstance().tvConnection.getCapability(KeyControl.class);
                    remoteControlDevice.down(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        leftButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                TvConnector.getInstance(TestTV.this).connect("KEY_LEFT");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    KeyControl remoteControlDevice =
                            TvConnectionManager.getInstance().tvConnection.getCapability(KeyControl.class);
                    remoteControlDevice.left(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        rightButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                TvConnector.getInstance(TestTV.this).connect("KEY_RIGHT");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    KeyControl remoteControlDevice =
                            TvConnectionManager.getInstance().tvConnection.getCapability(KeyControl.class);
                    remoteControlDevice.right(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        okButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                // OK is sent as KEY_ENTER on key-command devices but as KeyControl.ok on
                // capability devices, so the two paths use different names for the same button.
                TvConnector.getInstance(TestTV.this).connect("KEY_ENTER");
            }
            else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    KeyControl remoteControlDevice =
                            TvConnectionManager.getInstance().tvConnection.getCapability(KeyControl.class);
                    remoteControlDevice.ok(null);
                }
            }
            else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }

        });
        // The volume buttons and mute use VolumeControl on capability devices instead of
        // KeyControl.
        volUpButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                // Each volume press is a single step; no volume level is read or tracked on this
                // screen.
                TvConnector.getInstance(TestTV.this).connect("KEY_VOLUP");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    VolumeControl volumeControl =
                            TvConnectionManager.getInstance().tvConnection.getCapability(VolumeControl.class);
                    volumeControl.volumeUp(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        volDownButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                // KEY_VOLDOWN and volumeDown mirror the volume-up handler, with the same
                // connected-only guard on the capability path.
                TvConnector.getInstance(TestTV.this).connect("KEY_VOLDOWN");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    VolumeControl volumeControl =
                            TvConnectionManager.getInstance().tvConnection.getCapability(VolumeControl.class);
                    volumeControl.volumeDown(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        muteButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                // Key-command devices get the same KEY_MUTE on every press, so this path sends no
                // on or off value and does not touch muteState.
                TvConnector.getInstance(TestTV.this).connect("KEY_MUTE");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    VolumeControl volumeControl =
                            TvConnectionManager.getInstance().tvConnection.getCapability(VolumeControl.class);
                    // Alternates between muting and unmuting on each press
                    volumeControl.setMute(muteState, null);
                    // Like powerState, this flips only when a setMute call was issued; a
                    // disconnected capability device leaves it unchanged.
                    muteState = !muteState;
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        // The remote up and down buttons change the channel through TVControl; they are not
        // directional navigation.
        remoteUpButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                // Channel keys are KEY_CHUP and KEY_CHDOWN on key-command devices, matching
                // channelUp and channelDown on the capability path.
                TvConnector.getInstance(TestTV.this).connect("KEY_CHUP");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    TVControl channelControl =
                            TvConnectionManager.getInstance().tvConnection.getCapability(TVControl.class);
                    channelControl.channelUp(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        // Channel down mirrors channel up: a key name on one path, TVControl.channelDown on the
        // other, silently skipped when disconnected.
        remoteDownButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                TvConnector.getInstance(TestTV.this).connect("KEY_CHDOWN");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    TVControl channelControl =
                            TvConnectionManager.getInstance().tvConnection.getCapability(TVControl.class);
                    channelControl.channelDown(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });
        // Exit goes through KeyControl, the same as the directional and OK buttons.
        exitButton.setOnClickListener(view -> {
            if (DeviceChecker.isKeyCommandDevice(TvConnectionManager.getInstance().tvConnection)) {
                TvConnector.getInstance(TestTV.this).connect("KEY_EXIT");
            } else if (DeviceChecker.isCapabilityDevice(TvConnectionManager.getInstance().tvConnection)) {
                if (TvConnectionManager.getInstance().isConnected()) {
                    KeyControl remoteControlDevice =
                            TvConnectionManager.getInstance().tvConnection.getCapability(KeyControl.class);
                    // Exit becomes KeyControl.back on capability devices, while key-command
                    // devices get KEY_EXIT, so the two paths send a back press and an exit key
                    // respectively.
                    remoteControlDevice.back(null);
                }
            } else {
                Toast.makeText(TestTV.this, TvConnectionManager.getInstance().tvConnection == null
                        ? getString(R.string.connect_tv_first) : null, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Binds every button field from activity_test_remote; initView dereferences these fields when
     * attaching listeners, so this lookup has to run before it or those calls hit a null
     * reference.
     */
    @Override
    public void initData() {
        powerButton = findViewById(R.id.power);
        homeButton = findViewById(R.id.home);
        topButton = findViewById(R.id.top);
        bottomButton = findViewById(R.id.bottom);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        okButton = findViewById(R.id.ok);
        volUpButton = findViewById(R.id.vol_up);
        volDownButton = findViewById(R.id.vol_down);
        remoteUpButton = findViewById(R.id.remote_up);
        remoteDownButton = findViewById(R.id.remote_down);
        exitButton = findViewById(R.id.exit);
        muteButton = findViewById(R.id.mute);
    }
}
