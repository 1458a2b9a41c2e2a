/*
 * Tracks the one active TV link, which is either a Connect SDK device in tvConnection or a
 * web-cast service started through serviceLauncher together with the connected flag. getStatus,
 * isConnected and disconnect check tvConnection first and fall back to the launcher only when it
 * is null. disconnect always posts a TimedToken "disconnect" on the default EventBus, so
 * subscribers learn that the link ended whichever kind it was.
 */
package app.state;

import android.app.Activity;
import android.content.Intent;

import app.drive.model.TimedToken;
import app.file.server.FileServer;
import app.playback.PlaybackInfo;
import server.ServiceLauncher;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;

import org.greenrobot.eventbus.EventBus;

public class TvConnectionManager {
    public static TvConnectionManager instance;

    public ServiceLauncher serviceLauncher;
    public ConnectableDevice tvConnection;
    // The same TV as tvConnection, under the name the remote's key code reads.
    public ConnectableDevice device;
    public MediaControl mediaControl;

    public PlaybackInfo playbackInfo;
    public float volume;
    public boolean connected;

    public static TvConnectionManager getInstance() {
        if (instance == null) {
            instance = new TvConnectionManager();
        }
        return instance;
    }

    /**
     * Returns FileServer's description when it is non-empty, null when that description is empty
     * or null, and the fixed text whenever tvConnection is null, even if a web connection is up.
     */
    public String getStatus() {
        if (tvConnection != null) {
            String result = FileServer.describe(tvConnection);
            if (result != null && !result.isEmpty()) {
                return result;
            }
        } else {
            return "no TV connection";
        }
        return null;
    }

    /** Connected to a TV's web browser (the web-cast page) rather than to a device. */
    public boolean isWebConnection() {
        return serviceLauncher != null && connected;
    }

    /**
     * A device takes precedence: when tvConnection is set, its own state answers even if the web
     * flag is true.
     */
    public boolean isConnected() {
        if (tvConnection != null) {
            return tvConnection.isConnected();
        }
        if (serviceLauncher != null) {
            return connected;
        }
        return false;
    }

    public void disconnect() {
        if (tvConnection != null) {
            tvConnection.disconnect();
            tvConnection = null;
            device = null;
        }
        else if (serviceLauncher != null) {
            // Stopping the service can throw; the error is printed and connected is still cleared
            // below.
            try {
                Activity activity = serviceLauncher.activity;
                if (activity != null) {
                    Intent serviceIntent = serviceLauncher.serviceIntent;
                    if (serviceIntent != null) {
                        activity.stopService(serviceIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            connected = false;
        }
        // Posted even when neither kind of connection existed.
        EventBus.getDefault().post(new TimedToken("disconnect"));
    }
}
