/*
 * Starts process-wide services in a fixed order when the application process is created, and
 * matches the device language against a fixed list of selectable languages. onCreate first sets
 * the static instance, registers AirPlay and DIAL device discovery and builds the Volley queue. It
 * then fills an ad configuration and copies it into the shared ad manager singleton. That
 * configuration decides whether Adjust starts and whether the AdMob or AppLovin MAX SDK is
 * initialised, and a later step reads the same config again to choose the app-open manager.
 * Billing comes last because it needs the product lists and listeners held by the purchase
 * singleton and a non-null instance.
 */
package com.gardelia.for_tv.chromecast.tv;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.ads.control.admob.AppOpenManager;
import com.ads.control.applovin.AppOpenMax;
import com.applovin.sdk.AppLovinSdk;
import com.gardelia.for_tv.chromecast.tv.ui.activities.splash.SplashScreenActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.sub.PridaViaITGActivity;
import com.connectsdk.DeviceConnectService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.discovery.provider.ZeroconfDiscoveryProvider;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.DIALService;
import com.facebook.FacebookSdk;
import com.jm.tools.smarttvcast.R;

import app.ads.core.AdEventTracker;
import app.ads.core.admob.AdmobInitListener;
import app.ads.splash.SplashAdManager;
import app.ads.core.adjust.AdjustState;
import app.ads.core.base.BaseApplication;
import app.ads.core.config.AdConfig;
import app.ads.core.config.AdjustSettings;
import app.ads.AdManager;
import app.ads.core.manager.AdjustAttributionListener;
import app.ads.core.manager.AdjustEventFailureListener;
import app.ads.core.manager.AdjustEventSuccessListener;
import app.ads.core.manager.AdjustSessionFailureListener;
import app.ads.core.manager.AdjustSessionSuccessListener;
import app.ads.AppOpenLoader;
import app.ads.core.max.MaxInitListener;
import app.ads.core.variant.AdVariant;
import app.cast.tv.mirror.MirrorState;
import app.image.generator.StreamState;
import app.settings.AppSettings;
import app.ui.activities.language.model.LanguageItem;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Application subclass whose onCreate sets up the request pool, ad mediation, Adjust tracking and
 * the Play billing connection. The static instance and requestQueue are assigned there.
 */
public class MyApplication extends BaseApplication {
    /**
     * Set at the start of onCreate and null before it; the billing setup at the end of onCreate
     * uses it as the context.
     */
    public static MyApplication instance;
    /**
     * Assigned once in onCreate; null if read before Application.onCreate has run.
     */
    public static RequestQueue requestQueue;

    // Adjust app token.
    public String token = "YOUR_ADJUST_APP_TOKEN";

    /**
     * Finds the supported language that matches the system locale.
     *
     * @return the matching language, or null if none matches
     */
    public LanguageItem getCurrentLanguage() {
        // Reads the system-wide configuration rather than the app's resources, so an in-app locale
        // override does not change the result.
        String language;
        // API 24 added the locale list, and below it only the single deprecated locale field
        // exists; get(0) is the user's top-priority locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        // An unsupported code becomes the empty string, which no entry below matches, so the
        // method returns null. For example, a device set to "fr" gives the French entry only if
        // the supported set contains "fr", and null otherwise.
        if (!AdEventTracker.getSupportedLanguages().contains(language)) {
            language = "";
        }
        // A fresh list is built on each call, so the returned item is a new object every time.
        List<LanguageItem> languages = new ArrayList<>();
        LanguageItem current = null;
        languages.add(new LanguageItem("Hindi", "hi", false, R.drawable.ic_hindi));
        languages.add(new LanguageItem("Spanish", "es", false, R.drawable.ic_spanish));
        languages.add(new LanguageItem("Croatian", "hr", false, R.drawable.ic_croatia));
        languages.add(new LanguageItem("Czech", "cs", false, R.drawable.ic_czech_republic));
        languages.add(new LanguageItem("Dutch", "nl", false, R.drawable.ic_dutch));
        languages.add(new LanguageItem("English", "en", false, R.drawable.ic_english));
        languages.add(new LanguageItem("Filipino", "fil", false, R.drawable.ic_filipino));
        languages.add(new LanguageItem("French", "fr", false, R.drawable.ic_france));
        languages.add(new LanguageItem("German", "de", false, R.drawable.ic_german));
        languages.add(new LanguageItem("Indonesian", "in", false, R.drawable.ic_indonesian));
        languages.add(new LanguageItem("Italian", "it", false, R.drawable.ic_italian));
        languages.add(new LanguageItem("Japanese", "ja", false, R.drawable.ic_japanese));
        languages.add(new LanguageItem("Korean", "ko", false, R.drawable.ic_korean));
        languages.add(new LanguageItem("Malay", "ms", false, R.drawable.ic_malay));
        languages.add(new LanguageItem("Polish", "pl", false, R.drawable.ic_polish));
        languages.add(new LanguageItem("Portuguese", "pt", false, R.drawable.ic_portugal));
        languages.add(new LanguageItem("Russian", "ru", false, R.drawable.ic_russian));
        languages.add(new LanguageItem("Serbian", "sr", false, R.drawable.ic_serbian));
        languages.add(new LanguageItem("Swedish", "sv", false, R.drawable.ic_swedish));
        languages.add(new LanguageItem("Turkish", "tr", false, R.drawable.ic_turkish));
        languages.add(new LanguageItem("Vietnamese", "vi", false, R.drawable.ic_vietnamese));

        for (LanguageItem item : languages) {
            // Exact, case-sensitive comparison; the first entry whose code matches wins, and each
            // code appears only once in the list.
            if (language.equals(item.code)) {
                current = item;
                break;
            }
        }
        return current;
    }

    public StreamState preferenceHelper;

    public AppSettings storage;

    public MirrorState mirrorState;

    /**
     * Runs once per process on the main thread before any activity, service or receiver is
     * created, so everything here adds to startup time and any exception thrown here stops the
     * process from starting.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the billing setup further down can take it as its context.
        instance = this;
        Context context = getApplicationContext();
        // The registry is created under the DiscoveryManager class lock before anything registers
        // into it.
        synchronized (DiscoveryManager.class) {
            DiscoveryManager.init(context);
        }

        // Zeroconf finds AirPlay receivers and SSDP finds DIAL devices; both are registered on the
        // instance created just above.
        DiscoveryManager.getInstance().registerDeviceService(AirPlayService.class, ZeroconfDiscoveryProvider.class);
        DiscoveryManager.getInstance().registerDeviceService(DIALService.class, SSDPDiscoveryProvider.class);
        DeviceConnectService.enqueueWork(MyApplication.this, new Intent());
        // Build the request queue and start its dispatcher and worker threads.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // The three state holders are created after instance is set, and each gets the application
        // object as its context.
        preferenceHelper = new StreamState(this);
        mirrorState = new MirrorState(this);
        storage = new AppSettings(this);
        /*
         * admob.
         */
        Boolean defaultAdjustEnabled = Boolean.FALSE;
        String envDev = "production";
        String environment = "production";
        String keyAdmobID = "ca-app-pub-0000000000000000/0000000000";
        // Read from string resources and later passed to the Facebook SDK as its client token
        // before that SDK is initialised.
        String provideToken = getResources().getString(R.string.facebook_client_token);
        // adConfig is inherited from BaseApplication; everything below reads the ad settings from
        // this object, either directly or through adManager.config.
        adConfig = new AdConfig(this, 0, envDev);
        adConfig.facebookToken = provideToken;
        AdjustSettings config = new AdjustSettings(true, token);
        adConfig.adjustSettings = config;
        adConfig.adUnitId = keyAdmobID;
        adConfig.appOpenEnabled = true;

        AdManager adManager = AdManager.getInstance();
        AdConfig appConfig = adConfig;
        Objects.requireNonNull(adManager);
        if (appConfig == null) {
            throw new RuntimeException("cant not set AperoAdConfig null");
        }
        // From here on adManager.config and appConfig are the same object, so the Adjust setup can
        // read the application through either one.
        adManager.config = appConfig;
        AdVariant.isVariantDev = appConfig.isVariantDev();
        Log.i("AperoAd", new StringBuilder("Config variant dev: ").append(AdVariant.isVariantDev).toString());
        AdjustSettings adjustSettings = appConfig.adjustSettings;
        // A null adjustSettings falls back to false and leaves Adjust off; here the settings
        // object was just filled, so its own enabled flag decides.
        if (adjustSettings != null ? adjustSettings.enabled : defaultAdjustEnabled) {
            Log.i("AperoAd", "init adjust");
            AdjustState.enabled = true;
            Boolean variantDev = appConfig.isVariantDev();
            String appToken = appConfig.adjustSettings.appToken;
            // The dev variant reports to the Adjust sandbox environment, and any other build stays
            // on production.
            if (variantDev) {
                environment = "sandbox";
            }
            Log.i("Application", "setupAdjust: " + environment);
            AdjustConfig adjustConfig = new AdjustConfig(adManager.config.application, appToken, environment);
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
            adjustConfig.setPreinstallTrackingEnabled(true);
            adjustConfig.setOnAttributionChangedListener(new AdjustAttributionListener(adManager));
            adjustConfig.setOnEventTrackingSucceededListener(new AdjustEventSuccessListener(adManager));
            adjustConfig.setOnEventTrackingFailedListener(new AdjustEventFailureListener(adManager));
            adjustConfig.setOnSessionTrackingSucceededListener(new AdjustSessionSuccessListener(adManager));
            adjustConfig.setOnSessionTrackingFailedListener(new AdjustSessionFailureListener(adManager));
            adjustConfig.setSendInBackground(true);
            // Adjust.onCreate takes the finished config, so every listener and flag has to be set
            // on it before this call.
            Adjust.onCreate(adjustConfig);
            adManager.config.application.registerActivityLifecycleCallbacks(new AdManager.AdjustLifecycleCallbacks());
        }
        // 0 selects AdMob, 1 selects AppLovin MAX.
        int provider = appConfig.adType;
        // Only 0 and 1 start an ad SDK; any other adType skips both branches, and no ad network is
        // initialised here.
        if (provider != 0) {
            if (provider == 1) {
                app.ads.max.AdManager maxManager = app.ads.max.AdManager.getInstance();
                AppOpenLoader maxSetupListener = new AppOpenLoader(adManager, appConfig);
                Objects.requireNonNull(maxManager);
                // From API 28 a WebView data directory cannot be shared between processes, so each
                // non-main process gets its own suffix. This has to happen before any WebView is
                // created in that process, which is why it comes before SDK initialisation.
                if (Build.VERSION.SDK_INT >= 28) {
                    String processName = Application.getProcessName();
                    if (!getPackageName().equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
                // The mediation provider is set on the SDK instance before initializeSdk is
                // called, and MaxInitListener receives the completion, which arrives
                // asynchronously.
                AppLovinSdk.getInstance(this).setMediationProvider("max");
                AppLovinSdk.initializeSdk(this, new MaxInitListener(maxSetupListener));
                maxManager.context = this;
            }
        } else {
            SplashAdManager admobManager = SplashAdManager.getInstance();
            List<String> testDeviceIds = appConfig.testDeviceIds;
            Objects.requireNonNull(admobManager);
            if (Build.VERSION.SDK_INT >= 28) {
                String processName = Application.getProcessName();
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
            // Initialisation runs asynchronously and reports to the listener; the test device list
            // is applied right after through the request configuration.
            MobileAds.initialize(this, AdmobInitListener.INSTANCE);
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
            admobManager.context = this;
            // The app-open manager gets the application, listens to activity lifecycle and process
            // foreground events, and uses adUnitId as the ad shown on resume. isShowingAd starts
            // false so that the first resume is not treated as already showing an ad.
            if (appConfig.appOpenEnabled) {
                AppOpenManager manager = AppOpenManager.getInstance();
                Application application = appConfig.application;
                String adUnitId = appConfig.adUnitId;
                manager.isShowingAd = false;
                manager.application = application;
                application.registerActivityLifecycleCallbacks(manager);
                ProcessLifecycleOwner.get().getLifecycle().addObserver(manager);
                manager.appResumeAdId = adUnitId;
            }
        }
        // The client token has to be set before sdkInitialize, which is why these two calls stay
        // in this order.
        FacebookSdk.setClientToken(appConfig.facebookToken);
        FacebookSdk.sdkInitialize(this);
        SplashAdManager.getInstance().disableAdResumeOnClick = true;
        app.ads.max.AdManager.getInstance().disableAdResumeOnClick = true;
        SplashAdManager.getInstance().openActivityAfterInterstitial = true;
        // adType is read again from the shared config to pick the matching app-open manager, and
        // any non-zero value, not only 1, goes to AppOpenMax. In both cases the splash screen and
        // PridaViaITGActivity are excluded from resume ads.
        if (AdManager.getInstance().config.adType == 0) {
            AppOpenManager.getInstance().disableAppResumeWithActivity(SplashScreenActivity.class);
            AppOpenManager.getInstance().disableAppResumeWithActivity(PridaViaITGActivity.class);
        } else {
            AppOpenMax.getInstance().disableAppResumeWithActivity(SplashScreenActivity.class);
            AppOpenMax.getInstance().disableAppResumeWithActivity(PridaViaITGActivity.class);
        }

        // Product ids are collected into plain lists and then converted into billing products with
        // the Play Billing type strings "subs" and "inapp".
        ArrayList<String> inAppIds = new ArrayList<>();
        ArrayList<String> subscriptionIds = new ArrayList<>();
        inAppIds.add("android.test.purchased");
        subscriptionIds.add("android.test.purchased");
        subscriptionIds.add("android.test.purchased");
        app.ads.purchase.AppSettings purchaseManager = app.ads.purchase.AppSettings.getInstance();
        MyApplication app = instance;
        Objects.requireNonNull(purchaseManager);
        // The dev variant adds one more in-app id before that list is converted.
        if (AdVariant.isVariantDev) {
            inAppIds.add("android.test.purchased");
        }
        purchaseManager.subscriptionProducts = purchaseManager.buildProducts(subscriptionIds, "subs");
        purchaseManager.inAppProducts = purchaseManager.buildProducts(inAppIds, "inapp");
        PurchasesUpdatedListener purchasesListener = purchaseManager.purchasesListener;
        // The billing client needs a context and a purchases listener already held by
        // AppSettings. If either is missing, it throws and aborts onCreate.
        if (app == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (purchasesListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // The Play Billing builder requires enablePendingPurchases before build, and purchase
        // updates go to the listener owned by the purchase singleton.
        BillingClient billingClient = BillingClient.newBuilder(app).setListener(purchasesListener).enablePendingPurchases().build();
        purchaseManager.billingClient = billingClient;
        BillingClientStateListener setupListener = purchaseManager.setupListener;
        // Connect to the Play Store billing service. The setup result comes to setupListener.
        billingClient.startConnection(setupListener);
    }
}
