package app.wifi.scan;

import app.remote.samsung.DataLoader;

/**
 * Receives scan callbacks: onError for a failure, onStatus for a status code together with its
 * result.
 */
public abstract class ScanListener {

    public abstract void onError(DataLoader.Result result);

    public abstract void onStatus(final int status, final DataLoader.Result result);

}
