/*
 * Reports either a loaded list of file items or an error message.
 */
package app.drive.callbacks;

import app.drive.model.FileItem;

import java.util.ArrayList;

public interface ItemListCallback {
    void onItemsLoaded(ArrayList<FileItem> items);
    void onError(String error);
}
