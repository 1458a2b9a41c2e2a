/*
 * Reads the haptic setting first and returns at once when it is off, then vibrates only if the
 * device has a vibrator service and hardware.
 */
package feedback.haptic;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short vibration on a remote key press, unless haptic feedback is switched off in the settings
 * screen (the "settings" preferences, "haptic_feedback", on until set).
 */
public class HapticFeedback {

    public static void vibrate(Context context, long millis) {
        if (!context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("haptic_feedback", true)) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing service or hardware vibrator means silently doing nothing.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
