package com.connectsdk;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
import com.connectsdk.discovery.provider.FireTVDiscoveryProvider;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.FireTVService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;

public class DeviceConnectService extends JobIntentService {
    /**
     * Hands the intent to this service as job 1; the system creates the service to run it.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, DeviceConnectService.class, 1, intent);
    }

    /**
     * Discovery is started in onCreate; the work itself carries nothing more.
     */
    @Override
    public void onHandleWork(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the DiscoveryManager from the application context only when none exists. It then
        // registers six service/provider pairs, turns pairing on and starts discovery.
        if (DiscoveryManager.getInstance() == null) {
            Context applicationContext = getApplicationContext();
            synchronized (DiscoveryManager.class) {
                DiscoveryManager.init(applicationContext);
            }
        }
        if (DiscoveryManager.getInstance() != null) {
            DiscoveryManager.getInstance().registerDeviceService(CastService.class, CastDiscoveryProvider.class);
            DiscoveryManager.getInstance().registerDeviceService(RokuService.class, SSDPDiscoveryProvider.class);
            DiscoveryManager.getInstance().registerDeviceService(DLNAService.class, SSDPDiscoveryProvider.class);
            DiscoveryManager.getInstance().registerDeviceService(WebOSTVService.class, SSDPDiscoveryProvider.class);
            DiscoveryManager.getInstance().registerDeviceService(FireTVService.class, FireTVDiscoveryProvider.class);
            DiscoveryManager.getInstance().registerDeviceService(NetcastTVService.class, SSDPDiscoveryProvider.class);
            DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);
            DiscoveryManager.getInstance().start();
        }
    }
}
