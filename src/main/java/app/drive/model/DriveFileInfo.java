package app.drive.model;

/**
 * Plain file metadata holder. modifiedTime is kept as a string and is never parsed here.
 */
public class DriveFileInfo {
    public String fileId;
    public String mimeType;
    public boolean isFolder;
    public String modifiedTime;

}
