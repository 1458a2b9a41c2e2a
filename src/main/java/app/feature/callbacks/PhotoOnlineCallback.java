/*
 * Handles the online photo search response from OkHttp. It reads the JSON "value" array, turning
 * each entry's name, contentUrl and thumbnailUrl into a DriveFileInfo in the activity's shared
 * photoItems list. It then posts PhotoOnlineUpdateTask to the UI thread. An HTTP error status, a
 * network failure and malformed JSON each clear the list and post the same task, so the screen
 * leaves its loading state with the no-content view.
 */
package app.feature.callbacks;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.PhotoOnlineScreenITGActivity;

import app.drive.model.DriveFileInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoOnlineCallback implements Callback {
    public final PhotoOnlineScreenITGActivity activity;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // A failed request shows the no-content view.
        if (!response.isSuccessful()) {
            showNoContent();
            return;
        }
        try {
            // The list is cleared before parsing; a JSONException shows the no-content view.
            activity.photoItems.clear();
            // string() reads the whole body at once. An IOException from it is not caught here and
            // leaves onResponse without posting the update task.
            JSONObject rootObject = new JSONObject(responseBody.string());
            JSONArray dataArray = rootObject.getJSONArray("value");
            // If any entry lacks one of the three keys, getString throws, and showNoContent
            // discards the entries already added.
            for (int idx = 0; idx < dataArray.length(); idx++) {
                JSONObject item = dataArray.getJSONObject(idx);
                DriveFileInfo photo = new DriveFileInfo();
                photo.name = item.getString("name");
                photo.url = item.getString("contentUrl");
                photo.thumbnail = item.getString("thumbnailUrl");
                activity.photoItems.add(photo);
            }
            activity.runOnUiThread(new PhotoOnlineUpdateTask(activity));
        } catch (JSONException e) {
            e.printStackTrace();
            showNoContent();
        }
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        exception.printStackTrace();
        showNoContent();
    }

    // An empty list makes the update task hide the loading view and show the no-content view.
    public void showNoContent() {
        activity.photoItems.clear();
        activity.runOnUiThread(new PhotoOnlineUpdateTask(activity));
    }

    public PhotoOnlineCallback(PhotoOnlineScreenITGActivity activity) {
        this.activity = activity;
    }
}
