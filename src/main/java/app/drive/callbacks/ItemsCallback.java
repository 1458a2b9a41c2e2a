/*
 * Reports either a loaded list of item groups or an error message.
 */
package app.drive.callbacks;

import app.drive.model.ItemGroup;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsLoaded(ArrayList<ItemGroup> items);
    void onError(String error);
}
