/*
 * Scan listener that, on an error result, builds text made of "error " followed by the result's
 * error. Status updates are ignored.
 */
package app.cast.tv.channels;

import app.remote.samsung.DataLoader;
import app.util.LogHelper;
import app.wifi.scan.ScanListener;

public class ErrorLogger extends ScanListener {
    public ErrorLogger(RemoteControlCallbacks remoteControlCallbacks) {
    }

    @Override
    public void onError(DataLoader.Result result) {
        StringBuilder builder = LogHelper.newBuilder("error ");
        builder.append(result.error.toString());
    }

    @Override
    public void onStatus(int i, DataLoader.Result result) {
    }
}
