/*
 * Collects devices as DeviceInfo records and drops entries whose serial number repeats an earlier
 * one. call reads the hotspot state by reflection. With the hotspot on, getClientList walks the
 * kernel ARP table and turns client addresses into device records; otherwise an SSDP search goes
 * to the standard multicast address and port, and each Device found is copied. getClientList
 * repeats the same state lookup, so the enabled path reads the state twice.
 */
package app.wifi.scan;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.wifi.device.DeviceInfo;
import app.wifi.util.WifiApState;

import com.jaku.core.JakuRequest;
import com.jaku.model.Device;
import com.jaku.parser.DeviceParser;
import com.jaku.request.SearchRequest;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class ClientListTask implements Callable<List<DeviceInfo>> {
    public Context context;

    @Override
    public List<DeviceInfo> call() {
        ArrayList<DeviceInfo> arrayList = new ArrayList<>();
        try {
            List<DeviceInfo> list2 = new ArrayList<>();
            WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
            // FAILED is the fallback: if the method is missing or throws, or the index falls
            // outside the enum, the catch leaves this value.
            WifiApState apState = WifiApState.WIFI_AP_STATE_FAILED;
            try {
                // getWifiApState is not public API, so it is reached by reflection
                int intValue = ((Integer) wifiManager.getClass().getMethod("getWifiApState", new Class[0]).invoke(wifiManager, new Object[0])).intValue();
                // Values of 10 and above are shifted down by 10 before indexing the enum
                // constants, so 13 becomes index 3; values below 10 are used as they are.
                if (intValue >= 10) {
                    intValue -= 10;
                }
                apState = WifiApState.class.getEnumConstants()[intValue];
            } catch (Exception e) {
            }
            if (apState == WifiApState.WIFI_AP_STATE_ENABLED) {
                list2.addAll(getClientList());
            } else {
                // An IOException from send() skips the dedup loop, so call returns an empty list.
                for (Device device : (List<Device>) new JakuRequest(new SearchRequest("http://239.255.255.250:1900"), new DeviceParser()).send().getResponseData()) {
                    list2.add(DeviceInfo.copyOf(device));
                }
            }
            // An entry is kept only if no entry kept before has an equal serial number; it must be
            // non-null on kept entries, since equals is called on it.
            Iterator<DeviceInfo> it = list2.iterator();
            while (it.hasNext()) {
                DeviceInfo next = it.next();
                boolean found = false;
                int i = 0;
                // Each new entry is compared against every kept entry, so the first occurrence of
                // a serial number wins and the work grows with the square of the device count.
                while (i < arrayList.size()) {
                    if (arrayList.get(i).getSerialNumber().equals(next.getSerialNumber())) {
                        found = true;
                        break;
                    }
                    i++;
                }
                if (!found) {
                    arrayList.add(next);
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Empty when an IOException occurred anywhere in the try.
        return arrayList;
    }

    public final ArrayList<DeviceInfo> getClientList() {
        ArrayList<DeviceInfo> arrayList = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
        WifiApState apState = WifiApState.WIFI_AP_STATE_FAILED;
        try {
            int intValue = ((Integer) wifiManager.getClass().getMethod("getWifiApState", new Class[0]).invoke(wifiManager, new Object[0])).intValue();
            if (intValue >= 10) {
                intValue -= 10;
            }
            apState = WifiApState.class.getEnumConstants()[intValue];
        } catch (Exception e) {
        }
        if (apState == WifiApState.WIFI_AP_STATE_ENABLED) {
            // Each client the hotspot gave an address to (a line of the ARP table with a MAC) is asked
            // for its ECP device-info; clients that are not Rokus do not answer and are skipped.
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"))) {
                // Discards the header row of the table.
                bufferedReader.readLine();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Splitting on runs of spaces puts the IP address in column 0 and the hardware
                    // address in column 3.
                    String[] columns = line.trim().split(" +");
                    // Rows with fewer than four columns, or with an all-zero hardware address (an
                    // unresolved entry), are skipped.
                    if (columns.length < 4 || columns[3].equals("00:00:00:00:00:00")) {
                        continue;
                    }
                    try {
                        // The text of the client's port-8060 URL is passed to DeviceParser.parse
                        // as bytes; an IOException here skips only this row.
                        for (Device device : new DeviceParser().parse(("http://" + columns[0] + ":8060/").getBytes())) {
                            arrayList.add(DeviceInfo.copyOf(device));
                        }
                    } catch (IOException notRoku) {
                    }
                }
            } catch (IOException e2) {
                // A failure opening or reading the ARP file keeps any clients already added.
                e2.printStackTrace();
            }
        }
        return arrayList;
    }

    public ClientListTask(Context context, boolean flag) {
        this.context = context;
    }
}
