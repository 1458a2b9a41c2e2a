/*
 * Hotspot states looked up as values()[state - 10]; e.g. 13 gives WIFI_AP_STATE_ENABLED.
 */
package app.wifi.util;

/**
 * The hotspot states WifiManager.getWifiApState reports (10 to 14), in the same order, so that the
 * value less 10 is the ordinal.
 */
public enum WifiApState {
    WIFI_AP_STATE_DISABLING,
    WIFI_AP_STATE_DISABLED,
    WIFI_AP_STATE_ENABLING,
    WIFI_AP_STATE_ENABLED,
    WIFI_AP_STATE_FAILED
}
