package app.adb.shell;

/**
 * One listed app; packageName is matched against the installed package list.
 */
public class AppEntry {
    public String name;
    public String label;
    public String packageName;
    public int id;

    public AppEntry() {

    }

    public AppEntry(String name, String label, String packageName, int id) {
        this.name = name;
        this.label = label;
        this.packageName = packageName;
        this.id = id;
    }
}
