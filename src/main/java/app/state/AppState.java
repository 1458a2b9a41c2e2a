/*
 * Process-wide holder for state shared between screens: last query, device name and id, media
 * type, page index, and the FileItem, GoogleDriveItem and DriveFileInfo lists. Callers read and
 * write the public fields directly on the lazily created instance.
 */
package app.state;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;

import app.drive.model.DriveFileInfo;
import app.drive.model.FileItem;

import java.util.ArrayList;
import java.util.List;

public class AppState {
    public static AppState instance;

    public Long timestamp = 0L;
    public String lastQuery = "";
    public String deviceName = "";
    public String deviceId = "";
    public String mediaType = "";

    public int pageIndex = 0;
    public ArrayList<FileItem> devices;
    public List<GoogleDriveItem> driveItems;
    public List<DriveFileInfo> channels;

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setDevices(ArrayList<FileItem> devices) {
        // Copies into a fresh list so later changes to the caller's list are not seen here; a null
        // argument throws.
        this.devices = new ArrayList<>();
        this.devices.addAll(devices);
    }
}
