/*
 * Sends one prepared JakuRequest and wraps its response in a FetchResult, converting it according
 * to mode. Mode 1 expects a List, 2 a DeviceInfo, and 5 a ByteArrayOutputStream whose bytes are
 * copied out; any other mode passes the data through unchanged. On an IOException the value stays
 * null. An unknown host also runs a ClientListTask scan to find the current device again and save
 * it.
 */
package app.wifi.scan;

import android.content.Context;

import app.ads.core.AdEventTracker;
import app.wifi.device.DeviceInfo;
import app.wifi.util.CurrentDevice;

import com.jaku.core.JakuRequest;
import com.jaku.model.Device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class DeviceFetchTask implements Callable<Object> {
    public Context context;
    public JakuRequest request;
    public int mode;

    /**
     * An inner class, so each instance holds a reference to its DeviceFetchTask; the no-argument
     * form leaves value null to mark a failed fetch.
     */
    public class FetchResult {
        public Object value;

        public FetchResult(Object value) {
            this.value = value;
        }

        public FetchResult() {
        }
    }

    @Override
    public Object call() throws Exception {
        FetchResult fetchResult;
        try {
            // Only one branch runs, so request.send() runs once per call. A response of another type
            // throws ClassCastException, which is not caught here.
            if (mode == 1) {
                fetchResult = new FetchResult((List) request.send().getResponseData());
            } else if (mode == 2) {
                fetchResult = new FetchResult((DeviceInfo) request.send().getResponseData());
            } else if (mode == 5) {
                fetchResult = new FetchResult(((ByteArrayOutputStream) request.send().getResponseData()).toByteArray());
            } else {
                fetchResult = new FetchResult(request.send().getResponseData());
            }
        } catch (IOException e) {
            // An unknown host triggers a client-list lookup. The first entry whose serial number
            // equals the current device's is saved, and any exception while matching or saving is ignored.
            if (e instanceof UnknownHostException) {
                ClientListTask clientListTask = new ClientListTask(context, false);
                // The scan runs synchronously on the calling thread, so this path can take as long
                // as the whole search.
                List<DeviceInfo> deviceInfoList = clientListTask.call();
                try {
                    // A null current device or serial number throws inside this try and is
                    // swallowed by the catch below.
                    Device currentDevice = CurrentDevice.get(context);
                    Iterator<DeviceInfo> it = deviceInfoList.iterator();
                    while (it.hasNext()) {
                        DeviceInfo deviceInfo = it.next();
                        if (deviceInfo.getSerialNumber().equals(currentDevice.getSerialNumber())) {
                            AdEventTracker.saveDevice(context, deviceInfo);
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            e.printStackTrace();
            // Every IOException, unknown host included, ends in an empty FetchResult.
            fetchResult = new FetchResult();
        }
        return fetchResult;
    }

    public DeviceFetchTask(Context context, JakuRequest request, int mode) {
        this.context = context;
        this.request = request;
        this.mode = mode;
    }
}
