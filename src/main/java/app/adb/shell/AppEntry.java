/*
 * Plain holder for one launchable app: display name, component, package name and icon resource id,
 * all public and mutable.
 */
package app.adb.shell;

public class AppEntry {
    public String name;
    public String component;
    public String packageName;
    public int iconRes;

    public AppEntry() {

    }

    public AppEntry(String name, String component, String packageName, int iconRes) {
        this.name = name;
        this.component = component;
        this.packageName = packageName;
        this.iconRes = iconRes;
    }
}
