/*
 * Fetches the apps installed on the device at the URL from AdEventTracker.getDeviceUrl, parsed by
 * AppsParser, and returns them as a List.
 */
package app.wifi.scan;

import android.content.Context;

import app.ads.core.AdEventTracker;

import com.jaku.core.JakuRequest;
import com.jaku.parser.AppsParser;
import com.jaku.request.QueryAppsRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DeviceScanTask implements Callable<Object> {
    public Context context;

    @Override
    public Object call() throws Exception {
        List list;
        try {
            String deviceUrl = AdEventTracker.getDeviceUrl();
            list = (List) new JakuRequest(new QueryAppsRequest(deviceUrl), new AppsParser()).send().getResponseData();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure yields an empty list rather than null, so callers can iterate the result
            // without a check.
            list = new ArrayList<>();
        }
        return list;
    }

    public DeviceScanTask(Context context) {
        this.context = context;
    }
}
