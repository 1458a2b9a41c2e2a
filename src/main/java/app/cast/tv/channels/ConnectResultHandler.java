/*
 * Reacts to the outcomes that a RemoteClient reports while connecting. A failure and a guide
 * request each show a short toast built from the given fragment's strings. A dialog request opens
 * a connect dialog on the fragment's activity.
 */
package app.cast.tv.channels;

import android.widget.Toast;

import com.jm.tools.smarttvcast.R;

import app.remote.sony.RemoteClient;
import app.ui.dialog.SonyConnectDialog;

public class ConnectResultHandler implements RemoteClient.ConnectListener {
    public final RemoteControlCallbacks fragment;

    public ConnectResultHandler(RemoteControlCallbacks fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onConnectFailed() {
        // getString throws when the fragment is not attached, and the try keeps that exception
        // inside this callback.
        try {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.fail_connect_sony), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowGuide(boolean state) {
        try {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.guide_4), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowDialog(boolean state) {
        new SonyConnectDialog(fragment.getActivity()).show();
    }
}
