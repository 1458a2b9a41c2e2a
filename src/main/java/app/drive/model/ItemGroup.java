/*
 * Groups file items under a title; getItems creates an empty list on first access when none was
 * set, so it never returns null.
 */
package app.drive.model;

import java.util.ArrayList;

public class ItemGroup {
    public String title;
    public ArrayList<FileItem> items;

    public ItemGroup() {
    }

    public ItemGroup(String title, ArrayList items) {
        this.title = title;
        this.items = items;
    }

    public ArrayList<FileItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }
}
