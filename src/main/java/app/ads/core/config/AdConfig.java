/*
 * Plain holder of ad settings. Only application, adType and environment come through the
 * constructor; the rest are set on the fields afterwards.
 */
package app.ads.core.config;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad setup MyApplication builds and hands to AdManager: which network serves ads (adType 0
 * AdMob, 1 AppLovin MAX), the app-open unit, Adjust and Facebook settings.
 */
public class AdConfig {
    public static final String ENVIRONMENT_DEVELOP = "develop";

    public Application application;
    public int adType;
    public String environment;
    public String adUnitId;
    public boolean appOpenEnabled;
    public String facebookToken;
    public AdjustSettings adjustSettings;
    /**
     * Starts as an empty list rather than null, so callers can add to it at once.
     */
    public List<String> testDeviceIds = new ArrayList<>();

    public AdConfig(Application application, int adType, String environment) {
        this.application = application;
        this.adType = adType;
        this.environment = environment;
    }

    public boolean isVariantDev() {
        // Exact, case-sensitive match: null or "Develop" gives false.
        return ENVIRONMENT_DEVELOP.equals(environment);
    }
}
