package app.wifi.scan;

import android.content.Context;

import app.common.AdEventTracker;
import app.wifi.device.DeviceInfo;
import app.wifi.util.CurrentDevice;

import d.h.b.g_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class DeviceFetchTask implements Callable<Object> {
    public Context context;
    public g.p.b.c_2 request;
    /**
     * Selects which cast is applied to the response value in call().
     */
    public int mode;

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
            // Only one branch runs, so request.a() runs once per call. A response of another type
            // throws ClassCastException, which is not caught here.
            if (g_2.h(mode, 1)) {
                fetchResult = new FetchResult((List) request.a().a);
            } else if (g_2.h(mode, 2)) {
                fetchResult = new FetchResult((DeviceInfo) request.a().a);
            } else if (g_2.h(mode, 5)) {
                fetchResult = new FetchResult(((ByteArrayOutputStream) request.a().a).toByteArray());
            } else {
                fetchResult = new FetchResult(request.a().a);
            }
        } catch (IOException e) {
            // An unknown host triggers a client-list lookup. The first entry whose t equals the
            // current device's t is saved, and any exception while matching or saving is ignored.
            if (e instanceof UnknownHostException) {
                ClientListTask clientListTask = new ClientListTask(context, false);
                List<DeviceInfo> deviceInfoList = clientListTask.call();
                try {
                    g.p.c.b_2 currentDevice = CurrentDevice.get(context);
                    Iterator<DeviceInfo> it = deviceInfoList.iterator();
                    while (it.hasNext()) {
                        DeviceInfo deviceInfo = it.next();
                        if (deviceInfo.t.equals(currentDevice.t)) {
                            AdEventTracker.saveDevice(context, deviceInfo);
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            e.printStackTrace();
            // Every IOException ends with a FetchResult whose value is null.
            fetchResult = new FetchResult();
        }
        return fetchResult;
    }

    public DeviceFetchTask(Context context, g.p.b.c_2 request, int mode) {
        this.context = context;
        this.request = request;
        this.mode = mode;
    }
}
