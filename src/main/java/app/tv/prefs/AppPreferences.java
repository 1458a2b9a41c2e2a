/*
 * Two separate stores: the instance wraps the "UniMote" preferences file, where RemoteSession and
 * TvConnectTask keep TV tokens, and the static helpers read and write first-run state in the
 * "data" and "content" files. TvConnectTask creates the instance lazily, while the static methods
 * need no instance.
 */
package app.tv.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static AppPreferences instance;

    public SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences("UniMote", Context.MODE_PRIVATE);
    }

    // The first-run pair, under the keys the tutorial writes itself: "data"/LanguageFirst once a
    // language is chosen, "content"/intro=false once the intro has been seen.
    public static final String FIRST_RUN_DATA = "data";
    public static final String LANGUAGE_SELECTED = "LanguageFirst";
    public static final String INTRO_CONTENT = "content";
    public static final String SHOW_INTRO = "intro";
    public static final String LANGUAGE = "language";

    public static void saveLanguage(Context context, String code) {
        context.getSharedPreferences(FIRST_RUN_DATA, Context.MODE_PRIVATE).edit().putString(LANGUAGE, code).apply();
    }

    public static String getSavedLanguage(Context context) {
        // Returns null when no language has been saved.
        return context.getSharedPreferences(FIRST_RUN_DATA, Context.MODE_PRIVATE).getString(LANGUAGE, null);
    }

    public static void markLanguageSelected(Context context) {
        context.getSharedPreferences(FIRST_RUN_DATA, Context.MODE_PRIVATE).edit().putBoolean(LANGUAGE_SELECTED, true).apply();
    }

    public static boolean isTutorialDone(Context context) {
        // SHOW_INTRO defaults to true, so until it is written as false the tutorial counts as not
        // done.
        return !context.getSharedPreferences(INTRO_CONTENT, Context.MODE_PRIVATE).getBoolean(SHOW_INTRO, true);
    }
}
