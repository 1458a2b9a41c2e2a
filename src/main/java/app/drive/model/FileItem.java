/*
 * Holds one file entry: name, path and parent path, plus a timestamp, checked flag, position and
 * int file type that callers set on the fields.
 */
package app.drive.model;

public class FileItem {

    public String name;
    public String path;
    public String parentPath;
    public long timestamp;
    public boolean checked;
    public int position;
    // 1 for a photo, 2 for a video (set by the share target).
    public int fileType;

    public FileItem() {
    }

    public FileItem(String name, String path, String parentPath) {
        this.name = name;
        this.path = path;
        this.parentPath = parentPath;
    }

    /**
     * Constructors without a timestamp leave it at 0.
     */
    public FileItem(String name, String path, String parentPath, long timestamp) {
        this.name = name;
        this.path = path;
        this.parentPath = parentPath;
        this.timestamp = timestamp;

    }

}
