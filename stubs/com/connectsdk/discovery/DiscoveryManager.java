// Stand-in for Connect SDK's com.connectsdk.discovery.DiscoveryManager (Connect SDK is served by no
// registry). Instead of searching the LAN it reports the TVs listed in a setting, and starts a fake
// TV (package faketv) on each listed loopback address, so the app finds and drives them as it
// would real ones. Only the kinds whose service class is registered are reported.
//
// The setting: Java system property "faketv.devices", else environment variable FAKETV_DEVICES.
// Entries are separated by ';', fields by ',':
//     name,kind,host[:port][,pin=NNNN | ,prompt]
// kind: webOS, Netcast, DLNA, Roku, Cast, FireTV, Samsung, Sony, DIAL or AirPlay (case and spaces
// ignored). host: a loopback address (127.x.y.z); several TVs of a kind that listens on fixed ports
// (Samsung 8001/8002, Roku 8060, Fire TV 5555, Sony) need one address each. port: where the TV's
// faketv.CapabilityTv listens (default: a free port). pin=NNNN makes the TV ask for that PIN when
// connecting, prompt makes it wait for a yes on its screen (CapabilityTv.acceptPrompt()).
// Example: -Dfaketv.devices="Living Room,webOS,127.0.0.2;Bedroom,Samsung,127.0.0.3,pin=1234"
// A Samsung or Sony TV is a DLNA renderer made by that brand; it also gets the brand's own fake
// (faketv.SamsungTv, faketv.SonyTv), as a Roku gets faketv.RokuTv and a Fire TV faketv.AdbTv.
package com.connectsdk.discovery;

import android.content.Context;
import android.util.Log;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.FireTVService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import faketv.CapabilityTv;
import faketv.FakeTvs;

public class DiscoveryManager {
    public enum PairingLevel { OFF, PROTECTED, ON }

    private static DiscoveryManager instance;

    private final Context context;
    private final Map<Class<? extends DeviceService>, Class<? extends DiscoveryProvider>> deviceClasses = new ConcurrentHashMap<>();
    private final Map<String, ConnectableDevice> allDevices = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DiscoveryManagerListener> discoveryListeners = new CopyOnWriteArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;

    public DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        instance = new DiscoveryManager(context);
    }

    /** Null until init. */
    public static synchronized DiscoveryManager getInstance() {
        return instance;
    }

    public void registerDeviceService(Class<? extends DeviceService> deviceClass, Class<? extends DiscoveryProvider> discoveryClass) {
        deviceClasses.put(deviceClass, discoveryClass);
    }

    public void unregisterDeviceService(Class<?> deviceClass, Class<?> discoveryClass) {
        if (discoveryClass.equals(deviceClasses.get(deviceClass))) {
            deviceClasses.remove(deviceClass);
        }
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        // Stored but read by nothing here, unlike Connect SDK, where services consult it before
        // pairing; whether a TV asks for a PIN or a prompt comes from its entry's pin or prompt
        // field instead.
        this.pairingLevel = pairingLevel;
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        return allDevices;
    }

    /** Tells the new listener of every device found so far, then of each change. */
    public void addListener(DiscoveryManagerListener listener) {
        for (ConnectableDevice device : allDevices.values()) {
            listener.onDeviceAdded(this, device);
        }
        discoveryListeners.addIfAbsent(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        discoveryListeners.remove(listener);
    }

    /** One search: reads the setting, starts the fake TVs, reports new devices and those gone. */
    public void start() {
        // Each call starts its own daemon thread, which reads the setting once, where Connect SDK
        // keeps searching until stop(), which this stub lacks.
        Thread search = new Thread(this::search, "connectsdk-discovery");
        search.setDaemon(true);
        search.start();
    }

    void search() {
        String setting = System.getProperty("faketv.devices", System.getenv("FAKETV_DEVICES"));
        Set<String> found = new HashSet<>();
        for (String entry : setting == null ? new String[0] : setting.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            try {
                ConnectableDevice device = discover(entry.split(","));
                if (device == null) {
                    continue;
                }
                String id = device.getIpAddress() + "/" + device.getServiceId();
                found.add(id);
                ConnectableDevice known = allDevices.putIfAbsent(id, device);
                if (known == null) {
                    Util.runOnUI(() -> {
                        for (DiscoveryManagerListener listener : discoveryListeners) {
                            listener.onDeviceAdded(this, device);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("DiscoveryManager", "cannot discover " + entry, e);
                ServiceCommandError error = new ServiceCommandError(0, entry + ": " + e, null);
                Util.runOnUI(() -> {
                    for (DiscoveryManagerListener listener : discoveryListeners) {
                        listener.onDiscoveryFailed(this, error);
                    }
                });
            }
        }
        for (Map.Entry<String, ConnectableDevice> known : allDevices.entrySet()) {
            if (!found.contains(known.getKey()) && allDevices.remove(known.getKey()) != null) {
                Util.runOnUI(() -> {
                    for (DiscoveryManagerListener listener : discoveryListeners) {
                        listener.onDeviceRemoved(this, known.getValue());
                    }
                });
            }
        }
    }

    /** A device for one entry of the setting, with its fake TVs running; null for an unregistered kind. */
    ConnectableDevice discover(String[] fields) throws Exception {
        if (fields.length < 3) {
            throw new IllegalArgumentException("want name,kind,host[:port][,pin=NNNN|,prompt]");
        }
        String name = fields[0].trim();
        String kind = fields[1].trim().toLowerCase(Locale.ROOT).replace(" ", "").replace("-", "");
        String[] address = fields[2].trim().split(":");
        String host = address[0];
        int port = address.length > 1 ? Integer.parseInt(address[1]) : 0;
        String pairing = fields.length > 3 ? fields[3].trim() : "";
        String manufacturer;
        String model;
        String brandFake = null;
        Class<? extends DeviceService> serviceClass;
        switch (kind) {
            case "webos": serviceClass = WebOSTVService.class; manufacturer = "LG Electronics"; model = "webOS TV"; break;
            case "netcast": serviceClass = NetcastTVService.class; manufacturer = "LG Electronics"; model = "Netcast TV"; break;
            case "dlna": serviceClass = DLNAService.class; manufacturer = "Generic"; model = "Media Renderer"; break;
            case "roku": serviceClass = RokuService.class; manufacturer = "Roku"; model = "Roku Player"; brandFake = "RokuTv"; break;
            case "cast": serviceClass = CastService.class; manufacturer = "Google"; model = "Chromecast"; break;
            case "firetv": serviceClass = FireTVService.class; manufacturer = "Amazon"; model = "Fire TV"; brandFake = "AdbTv"; break;
            case "samsung": serviceClass = DLNAService.class; manufacturer = "Samsung Electronics"; model = "Samsung TV"; brandFake = "SamsungTv"; break;
            case "sony": serviceClass = DLNAService.class; manufacturer = "Sony Corporation"; model = "BRAVIA"; brandFake = "SonyTv"; break;
            case "dial": serviceClass = DIALService.class; manufacturer = "Generic"; model = "DIAL device"; break;
            case "airplay": serviceClass = AirPlayService.class; manufacturer = "Apple"; model = "Apple TV"; break;
            default: throw new IllegalArgumentException("unknown kind " + fields[1]);
        }
        if (!deviceClasses.containsKey(serviceClass)) {
            return null;
        }
        CapabilityTv tv = FakeTvs.capabilityTv(host, port);
        if (!pairing.isEmpty()) {
            tv.pin = pairing.startsWith("pin=") ? pairing.substring(4) : null;
            tv.prompt = pairing.equals("prompt");
        }
        if (brandFake != null) {
            // The TV is still found when its brand's own protocol can't be served.
            try {
                FakeTvs.start(brandFake, host);
            } catch (Exception e) {
                Log.e("DiscoveryManager", "no " + brandFake + " at " + host, e);
            }
        }
        ConnectableDevice device = new ConnectableDevice(host, name, model, manufacturer);
        // Services are built from the host and the fake TV's port, where Connect SDK passes a
        // ServiceDescription and a ServiceConfig; each service class must keep a public (String,
        // int) constructor, or this throws and search() reports the entry through
        // onDiscoveryFailed.
        device.addService(serviceClass.getConstructor(String.class, int.class).newInstance(host, tv.getListeningPort()));
        return device;
    }
}
