/*
 * Stand-in for the Roku ECP library "jaku": a Roku found on the network, with the fields of its
 * ECP "query/device-info" that the app uses. host is the device's ECP base URL.
 */
package com.jaku.model;

public class Device {
    private String host;
    private String serialNumber;
    private String userDeviceName;
    private String modelName;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
