package app.state;

import android.app.Activity;
import android.content.Intent;

import app.component.ComponentRegistry;
import app.drive.model.TimedToken;
import app.file.server.FileServer;
import app.playback.PlaybackInfo;
import server.ServiceLauncher;

import o.b.a.c_2;

public class TvConnectionManager {
    public static TvConnectionManager instance;

    public ServiceLauncher serviceLauncher;
    public ComponentRegistry tvConnection;

    public PlaybackInfo playbackInfo;
    public float volume;
    public boolean connected;

    public static TvConnectionManager getInstance() {
        if (instance == null) {
            instance = new TvConnectionManager();
        }
        return instance;
    }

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
        }
        else if (serviceLauncher != null) {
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
        c_2.b().f(new TimedToken("disconnect"));
    }
}
