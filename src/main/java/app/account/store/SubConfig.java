/*
 * Builds a SubConfig from the JSON text stored under "sub_config" in the "app-content"
 * preferences, giving its notifications list one NotificationItem per entry of the "noti" array.
 * The typed getters still check each value, so a present "hour" that is not an integer makes
 * getInt throw and the whole load return null.
 */
package app.account.store;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubConfig {
    public ArrayList<NotificationItem> notifications = new ArrayList<>();

    public SubConfig() {
    }

    /**
     * Returns null whenever the text is not a JSON object, including the empty default when
     * nothing is stored, because new JSONObject("") throws JSONException.
     */
    public static SubConfig load(Context context) {
        String text = AccountStore.getInstance(context).context
                .getSharedPreferences("app-content", Context.MODE_PRIVATE)
                .getString("sub_config", "");
        try {
            JSONObject object = new JSONObject(text);
            SubConfig config = new SubConfig();
            if (object.has("hour")) {
                object.getInt("hour");
            }
            if (object.has("minute")) {
                object.getInt("minute");
            }
            // Without a "noti" key the list stays the empty one from the field initializer, never
            // null.
            if (object.has("noti")) {
                ArrayList<NotificationItem> notifications = new ArrayList<>();
                JSONArray array = object.getJSONArray("noti");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject notificationJson = array.getJSONObject(i);
                    NotificationItem item = new NotificationItem();
                    if (notificationJson.has("title")) {
                        notificationJson.getString("title");
                    }
                    if (notificationJson.has("des")) {
                        notificationJson.getString("des");
                    }
                    // Every entry adds an item whatever keys it holds, so a three-entry array
                    // yields three items, while a non-object entry throws and load returns null.
                    notifications.add(item);
                }
                config.notifications = notifications;
            }

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
