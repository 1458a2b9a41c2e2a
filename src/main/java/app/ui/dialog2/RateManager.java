/*
 * Shared instance holder; the constructor ignores its activity and stores nothing.
 */
package app.ui.dialog2;

import android.app.Activity;

public class RateManager {
    public static RateManager instance;

    public RateManager(Activity activity) {
    }
}
