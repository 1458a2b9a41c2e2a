/*
 * Reports whether the language step has been done by reading one boolean from private
 * SharedPreferences.
 */
package app.ads;

import android.content.Context;

import app.tv.prefs.AppPreferences;

/**
 * The splash screen's first-run check: reads the flag AppPreferences.markLanguageSelected writes,
 * which the tutorial also sets when it ends.
 */
public final class FirstRunCheck {
    private FirstRunCheck() {
    }

    public static boolean isLanguageSelected(Context context) {
        // Reads false when the flag was never written, so a fresh install counts as not done.
        return context.getSharedPreferences(AppPreferences.FIRST_RUN_DATA, Context.MODE_PRIVATE)
                .getBoolean(AppPreferences.LANGUAGE_SELECTED, false);
    }
}
