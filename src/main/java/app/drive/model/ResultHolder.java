/*
 * Pairs a list of connectable devices with a query string; both start null.
 */
package app.drive.model;

import com.connectsdk.device.ConnectableDevice;

import java.util.ArrayList;

public class ResultHolder {
    
    public ArrayList<ConnectableDevice> results;
    public String query;
    
}
