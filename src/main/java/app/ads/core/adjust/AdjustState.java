/*
 * Holds one process-wide flag, false until something sets it.
 */
package app.ads.core.adjust;

/**
 * Set once MyApplication has started Adjust tracking.
 */
public class AdjustState {
    public static boolean enabled;
}
