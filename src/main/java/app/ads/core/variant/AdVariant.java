/*
 * Holds one process-wide flag, false until something sets it.
 */
package app.ads.core.variant;

/**
 * Whether this build is the development variant (test ads, Adjust sandbox), as AdConfig says.
 */
public class AdVariant {
    public static boolean isVariantDev;
}
