/*
 * A plain, mutable holder of three resource ids. Nothing checks them, so each must name a resource
 * of the matching kind.
 */
package app.drive.model;

/**
 * One kind of TV in the supported list: its icon, name and description resources.
 */
public class SupportedDevice {
    public int imageRes;
    public int nameRes;
    public int descRes;

    public SupportedDevice(int imageRes, int nameRes, int descRes) {
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.descRes = descRes;
    }
}
