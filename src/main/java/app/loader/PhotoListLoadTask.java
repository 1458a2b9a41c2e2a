/*
 * Loads every image, newest first, off the main thread through AppUtils.loadPhotoList and passes
 * the flat list to an ItemListCallback. doInBackground catches any exception, keeps its text in
 * error and returns an empty list; onPostExecute then calls exactly one callback method, or none
 * when callback is null. A task instance can be executed only once.
 */
package app.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import app.drive.callbacks.ItemListCallback;
import app.drive.model.FileItem;
import app.file.server.AppUtils;

import java.util.ArrayList;

public class PhotoListLoadTask
        extends AsyncTask<Void, Void, ArrayList<FileItem>> {
    @SuppressLint("StaticFieldLeak")
    public Activity activity;
    public ItemListCallback callback;
    /**
     * Written only in doInBackground and read in onPostExecute, which runs after it.
     */
    public String error;

    public PhotoListLoadTask(Activity activity, ItemListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public ArrayList<FileItem> doInBackground(Void... voids) {
        try {
            return AppUtils.loadPhotoList(activity);
        } catch (Exception e) {
            e.printStackTrace();
            error = e.toString();
        }
        return new ArrayList<>();
    }

    @Override
    public void onPostExecute(ArrayList<FileItem> items) {
        super.onPostExecute(items);
        // Runs on the main thread once doInBackground returns; a failed load is reported as an
        // error, not as an empty list.
        if (callback != null && error != null) callback.onError(error);
        else if (callback != null) callback.onItemsLoaded(items);
    }
}
