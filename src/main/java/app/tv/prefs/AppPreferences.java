package app.tv.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static AppPreferences instance;

    public SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences("UniMote", Context.MODE_PRIVATE);
    }
}
