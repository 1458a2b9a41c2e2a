/*
 * Plain holder of two values, both set through the constructor.
 */
package app.ads.core.config;

/**
 * Whether Adjust tracking is on, and the app token it reports under.
 */
public class AdjustSettings {
    public boolean enabled;
    public String appToken;

    public AdjustSettings(boolean enabled, String appToken) {
        this.enabled = enabled;
        this.appToken = appToken;
    }
}
