/*
 * A DataLoader listener that RokuChannelAdapter's click creates for each channel launch. It keeps
 * only the fragment, and reads it when an error arrives.
 */
package app.cast.tv.channels;

import android.widget.Toast;

import app.remote.samsung.DataLoader;
import app.wifi.scan.ScanListener;

/**
 * The result of a Roku channel launch: a failure is shown, success needs nothing.
 */
public class ChannelLaunchCallback extends ScanListener {
    public final ChannelFragment fragment;

    public ChannelLaunchCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(DataLoader.Result result) {
        // A detached fragment has no context, so the error is dropped rather than toasted.
        // String.valueOf turns a null message into the text "null" instead of throwing.
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), String.valueOf(result.error.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStatus(int status, DataLoader.Result result) {
    }
}
