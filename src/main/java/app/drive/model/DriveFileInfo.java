package app.drive.model;

/**
 * One online photo: its name, image URL and thumbnail URL. isSelected marks the one the cast
 * screen shows.
 */
public class DriveFileInfo {
    public String name;
    public String url;
    public boolean isSelected;
    public String thumbnail;

}
