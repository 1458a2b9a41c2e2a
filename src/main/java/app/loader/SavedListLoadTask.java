/*
 * Reads the saved IPTV list JSON from the "app-content" preferences off the main thread and parses
 * it with Gson, using the type from DriveListType. The list is reversed from its stored order.
 * Back on the main thread it is handed to AddIPTVUpdateTask for the add-IPTV screen.
 */
package app.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.AddIPTVScreenITGActivity;

import app.account.store.AccountStore;
import app.account.store.DriveListType;
import app.feature.callbacks.AddIPTVUpdateTask;
import app.feature.callbacks.IPTVActivityCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class SavedListLoadTask
        extends AsyncTask<Void, Void, ArrayList> {
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public ListCallback callback;

    public SavedListLoadTask(Context context, ListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ArrayList doInBackground(Void... voids) {
        AccountStore accountStore = AccountStore.getInstance(context);
        String value = accountStore.context.getSharedPreferences("app-content", 0)
                .getString("iptv_list_link", null);
        // With no saved value the result is an empty list rather than null, so the screen update
        // still runs.
        if (value == null)
            return new ArrayList<>();
        ArrayList items = (ArrayList) new Gson().fromJson(value, new DriveListType(accountStore).getType());
        // Reversed in place, so the last stored entry comes first.
        Collections.reverse(items);
        return items;
    }

    @Override
    public void onPostExecute(ArrayList items) {
        super.onPostExecute(items);
        if (callback != null) {
            // The callback must be an IPTVActivityCallback, or this cast throws
            // ClassCastException.
            IPTVActivityCallback callback = (IPTVActivityCallback) this.callback;
            if (items != null) {
                AddIPTVScreenITGActivity activity = callback.activity;
                // onPostExecute already runs on the main thread, so runOnUiThread runs the update
                // at once.
                activity.runOnUiThread(new AddIPTVUpdateTask(activity, items));
            }
        }
    }

    public interface ListCallback {
    }
}
