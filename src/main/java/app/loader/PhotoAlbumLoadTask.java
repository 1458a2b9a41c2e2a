/*
 * Loads the photo albums off the main thread through AppUtils.loadPhotoAlbums and hands them to an
 * ItemsCallback. Any exception in the background step is turned into the text stored in error,
 * with an empty list returned, and onPostExecute then chooses between onError and onItemsLoaded.
 * Each instance runs once, as AsyncTask allows, and keeps its activity reference until it
 * finishes.
 */
package app.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import app.drive.callbacks.ItemsCallback;
import app.drive.model.ItemGroup;
import app.file.server.AppUtils;

import java.util.ArrayList;

public class PhotoAlbumLoadTask
        extends AsyncTask<Void, Void, ArrayList<ItemGroup>> {
    @SuppressLint("StaticFieldLeak")
    public Activity activity;
    public ItemsCallback callback;
    /**
     * Written only in doInBackground and read in onPostExecute, which runs after it.
     */
    public String error;

    public PhotoAlbumLoadTask(Activity activity, ItemsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public ArrayList<ItemGroup> doInBackground(Void... voids) {
        try {
            return AppUtils.loadPhotoAlbums(activity);
        } catch (Exception e) {
            e.printStackTrace();
            error = e.toString();
        }
        return new ArrayList<>();
    }

    @Override
    public void onPostExecute(ArrayList<ItemGroup> items) {
        super.onPostExecute(items);
        // Runs on the main thread once doInBackground returns; a failed load is reported as an
        // error, not as an empty list.
        if (callback != null && error != null) callback.onError(error);
        else if (callback != null) callback.onItemsLoaded(items);
    }
}
