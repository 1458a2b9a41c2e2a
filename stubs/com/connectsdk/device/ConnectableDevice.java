// Stand-in for Connect SDK's com.connectsdk.device.ConnectableDevice: one TV that discovery found,
// with the services it is reached through. Its capabilities are those of its services (see
// DeviceService); listeners hear about the connection on the main thread.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.CapabilityMethods;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final String ipAddress;
    private final String friendlyName;
    private final String modelName;
    private final String manufacturer;
    private final Map<String, DeviceService> services = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public ConnectableDevice(String ipAddress, String friendlyName, String modelName, String manufacturer) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.manufacturer = manufacturer;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /** The id of the service the device was found through, such as "DLNA" or "webOS TV". */
    public String getServiceId() {
        return services.isEmpty() ? null : services.keySet().iterator().next();
    }

    public void addService(DeviceService service) {
        service.setDevice(this);
        services.put(service.getServiceName(), service);
    }

    public Collection<DeviceService> getServices() {
        return new ArrayList<>(services.values());
    }

    public DeviceService getServiceByName(String serviceName) {
        return services.get(serviceName);
    }

    public void addListener(ConnectableDeviceListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public List<ConnectableDeviceListener> getListeners() {
        return listeners;
    }

    public void connect() {
        for (DeviceService service : services.values()) {
            if (!service.isConnected()) {
                service.connect();
            }
        }
    }

    public void disconnect() {
        for (DeviceService service : services.values()) {
            service.disconnect();
        }
    }

    public boolean isConnected() {
        for (DeviceService service : services.values()) {
            if (!service.isConnected()) {
                return false;
            }
        }
        return !services.isEmpty();
    }

    /** The first service that offers the capability, or null. */
    public <T extends CapabilityMethods> T getCapability(Class<T> controllerClass) {
        // Plain insertion order decides between services here, where Connect SDK picks the service
        // whose capability reports the highest priority level.
        for (DeviceService service : services.values()) {
            if (controllerClass.isInstance(service)) {
                return controllerClass.cast(service);
            }
        }
        return null;
    }

    /** A capability such as "MediaControl.Seek" is there when a service offers MediaControl. */
    public boolean hasCapability(String capability) {
        // Only the part before the first dot is compared with the simple names of the interfaces
        // along each service's class chain, so "MediaControl.Seek" is true for a DLNA device and
        // "KeyControl.Up" false, whatever follows the dot; Connect SDK instead checks each exact
        // capability string a service lists.
        String name = capability.split("\\.")[0];
        for (DeviceService service : services.values()) {
            for (Class<?> type = service.getClass(); type != null; type = type.getSuperclass()) {
                for (Class<?> capabilityType : type.getInterfaces()) {
                    if (capabilityType.getSimpleName().equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Called by the services, on the main thread.
    public void onConnectionSuccess(DeviceService service) {
        if (isConnected()) {
            for (ConnectableDeviceListener listener : listeners) {
                listener.onDeviceReady(this);
            }
        }
    }

    public void onPairingRequired(DeviceService service, DeviceService.PairingType pairingType, Object pairingData) {
        for (ConnectableDeviceListener listener : listeners) {
            listener.onPairingRequired(this, service, pairingType);
        }
    }

    public void onConnectionFailure(DeviceService service, ServiceCommandError error) {
        for (ConnectableDeviceListener listener : listeners) {
            listener.onConnectionFailed(this, error);
        }
    }

    @Override
    public String toString() {
        return friendlyName + " (" + getServiceId() + ", " + ipAddress + ")";
    }
}
