package app.feature.callbacks;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.PhotoOnlineScreenITGActivity;

import app.drive.model.DriveFileInfo;

import java.io.IOException;

import m.d0;
import m.f0;
import m.i_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoOnlineCallback implements i_2 {
    public final PhotoOnlineScreenITGActivity activity;

    @Override
    public void a(m.h_2 call, d0 response) throws IOException {
        f0 responseBody = response.h;
        // When this check fails, nothing is parsed and photoItems is left unchanged.
        if (!response.w()) return;
        try {
            // The list is cleared before parsing, so a JSONException leaves it partly filled and
            // posts no UI update.
            activity.photoItems.clear();
            JSONObject rootObject = new JSONObject(responseBody.w());
            JSONArray dataArray = rootObject.getJSONArray("value");
            for (int idx = 0; idx < dataArray.length() - 1; idx++) {
                JSONObject item = dataArray.getJSONObject(idx);
                DriveFileInfo obt = new DriveFileInfo();
                // The JSON keys are stored under differently named fields: "name" in fileId,
                // "contentUrl" in mimeType, "thumbnailUrl" in modifiedTime. Readers of these items
                // must follow this mapping.
                obt.fileId = item.getString("name");
                obt.mimeType = item.getString("contentUrl");
                obt.modifiedTime = item.getString("thumbnailUrl");
                activity.photoItems.add(obt);
            }
            // View changes are posted with runOnUiThread.
            activity.runOnUiThread(new PhotoOnlineUpdateTask(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(m.h_2 call, IOException exception) {
        exception.printStackTrace();
    }

    public PhotoOnlineCallback(PhotoOnlineScreenITGActivity activity) {
        this.activity = activity;
    }
}
