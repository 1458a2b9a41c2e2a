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
import com.google.android.gms.internal.play_billing.zzb;
import com.jm.tools.smarttvcast.R;

import app.ads.core.AdEventTracker;
import app.ads.core.admob.AdmobInitListener;
import app.ads.core.admob.AdmobManager;
import app.ads.core.adjust.AdjustState;
import app.ads.core.base.BaseApplication;
import app.ads.core.billing.PurchaseManager;
import app.ads.core.config.AdConfig;
import app.ads.core.config.AdjustSettings;
import app.ads.core.manager.AdManager;
import app.ads.core.manager.AdjustAttributionListener;
import app.ads.core.manager.AdjustEventFailureListener;
import app.ads.core.manager.AdjustEventSuccessListener;
import app.ads.core.manager.AdjustSessionFailureListener;
import app.ads.core.manager.AdjustSessionSuccessListener;
import app.ads.core.manager.MaxSetupListener;
import app.ads.core.max.MaxInitListener;
import app.ads.core.max.MaxManager;
import app.ads.core.variant.AdVariant;
import app.cast.tv.mirror.MirrorState;
import app.image.generator.StreamState;
import app.cast.tv.smart.core.ui.main.data.helper.prefs.settings.AppSettings;
import app.cast.tv.smart.core.ui.main.language.model.LanguageItem;
import app.lib.play.billing.BillingResponse;
import app.lib.play.billing.BillingResponses;
import app.lib.play.billing.BillingServiceConnection;
import app.lib.play.billing.BillingSetupListener;
import app.lib.play.billing.BroadcastHelper;
import app.lib.play.billing.PlayBillingClient;
import app.lib.play.billing.PurchaseUpdateListener;
import app.lib.play.billing.PurchasesReceiver;
import app.lib.request.Dispatcher;
import app.lib.request.TaskPool;
import app.lib.request.Worker;
import app.lib.request.toolbox.ContextNetwork;
import app.lib.request.toolbox.DefaultParser;
import app.lib.request.toolbox.NetworkSource;
import app.lib.request.toolbox.ResponseParser;
import app.lib.text.builder.StringHelper;
import app.social.ApplicationSetup;
import app.state.registry.StateRegistry;
import support.lifecycle.ProcessLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Application subclass whose onCreate sets up the request pool, ad mediation, Adjust tracking and
 * the Play billing connection. The static instance and taskPool are assigned there.
 */
public class MyApplication extends BaseApplication {
    public static MyApplication instance;
    public static TaskPool taskPool;

    // Adjust app token.
    public String token = "YOUR_ADJUST_APP_TOKEN";

    /**
     * Finds the supported language that matches the system locale.
     *
     * @return the matching language, or null if none matches
     */
    public LanguageItem getCurrentLanguage() {
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and later report a locale list; its first entry is the user's primary
            // language.
            language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        // Unsupported system languages are cleared, so the loop finds no match and the method
        // returns null.
        if (!AdEventTracker.getSupportedLanguages().contains(language)) {
            language = "";
        }
        // The list is rebuilt on every call, so each call returns a new LanguageItem.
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
        // "in" matches because java.util.Locale reports Indonesian with the legacy code "in".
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
            if (language.equals(item.code)) {
                current = item;
                break;
            }
        }
        return current;
    }

    public StreamState preferenceHelper;

    public AppSettings storage;

    public MirrorState adsHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before the billing step, which reads instance and throws if it is null.
        instance = this;
        Context context = getApplicationContext();
        // The registry is created under the StateRegistry class lock before anything registers
        // into it.
        synchronized (StateRegistry.class) {
            StateRegistry.instance = new StateRegistry(context);
        }

        try {
            // A missing class is only printed, so onCreate continues without that registration.
            StateRegistry.getInstance().register(Class.forName("g.i.g.a"), Class.forName("g.i.e.g.e"));
            StateRegistry.getInstance().register(Class.forName("g.i.g.c"), Class.forName("g.i.e.g.d"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        DeviceConnectService.d(MyApplication.this, new Intent());
        // Build the request pool and start its dispatcher and worker threads.
        Context appContext = getApplicationContext();
        ResponseParser parser = new ResponseParser(new DefaultParser());
        NetworkSource source = new NetworkSource(new ContextNetwork(appContext.getApplicationContext()));
        TaskPool pool = new TaskPool(source, parser);
        Dispatcher dispatcher = pool.dispatcher;
        // Any threads already attached to the pool are asked to stop and are interrupted before
        // replacements are made. Only one dispatcher and one set of workers then consume
        // pool.queue.
        if (dispatcher != null) {
            dispatcher.stopRequested = true;
            dispatcher.interrupt();
        }
        for (Worker worker : pool.workers) {
            if (worker != null) {
                worker.stopRequested = true;
                worker.interrupt();
            }
        }
        dispatcher = new Dispatcher(pool.source, pool.parser, pool.queue, pool.callback);
        pool.dispatcher = dispatcher;
        dispatcher.start();
        // One worker is made for each slot of pool.workers, and all of them share the dispatcher's
        // queue and callback. taskPool is published only after every thread has started.
        for (int i = 0; i < pool.workers.length; i++) {
            Worker worker = new Worker(pool.parser, pool.cache, pool.queue, pool.callback);
            pool.workers[i] = worker;
            worker.start();
        }
        taskPool = pool;

        preferenceHelper = new StreamState(this);
        adsHelper = new MirrorState(this);
        storage = new AppSettings(this);
        /*
         * admob.
         */
        Boolean defaultAdjustEnabled = Boolean.FALSE;
        String envDev = "production";
        String environment = "production";
        String keyAdmobID = "ca-app-pub-0000000000000000/0000000000";
        String provideToken = getResources().getString(R.string.facebook_client_token);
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
        adManager.adConfig = appConfig;
        AdVariant.isVariantDev = appConfig.isVariantDev();
        Log.i("AperoAd", StringHelper.newBuilder("Config variant dev: ").append(AdVariant.isVariantDev).toString());
        AdjustSettings adjustSettings = appConfig.adjustSettings;
        // When adjustSettings is null, defaultAdjustEnabled (false) decides and Adjust stays off.
        // Here adjustSettings is always built with enabled set to true.
        if (adjustSettings != null ? adjustSettings.enabled : defaultAdjustEnabled) {
            Log.i("AperoAd", "init adjust");
            AdjustState.enabled = true;
            Boolean variantDev = appConfig.isVariantDev();
            String appToken = appConfig.adjustSettings.appToken;
            // A dev variant sends Adjust traffic to the sandbox environment; otherwise it stays on
            // "production".
            if (variantDev) {
                environment = "sandbox";
            }
            Log.i("Application", "setupAdjust: " + environment);
            AdjustConfig adjustConfig = new AdjustConfig(adManager.adConfig.application, appToken, environment);
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
            adjustConfig.setPreinstallTrackingEnabled(true);
            adjustConfig.setOnAttributionChangedListener(new AdjustAttributionListener(adManager));
            adjustConfig.setOnEventTrackingSucceededListener(new AdjustEventSuccessListener(adManager));
            adjustConfig.setOnEventTrackingFailedListener(new AdjustEventFailureListener(adManager));
            adjustConfig.setOnSessionTrackingSucceededListener(new AdjustSessionSuccessListener(adManager));
            adjustConfig.setOnSessionTrackingFailedListener(new AdjustSessionFailureListener(adManager));
            // This lets Adjust send queued events while the app is in the background.
            adjustConfig.setSendInBackground(true);
            Adjust.onCreate(adjustConfig);
            adManager.adConfig.application.registerActivityLifecycleCallbacks(new AdManager.AdjustLifecycleCallbacks());
        }
        // 0 selects AdMob, 1 selects AppLovin MAX.
        int provider = appConfig.mediationProvider;
        // Values other than 0 and 1 initialize neither ad SDK.
        if (provider != 0) {
            if (provider == 1) {
                MaxManager maxManager = MaxManager.getInstance();
                MaxSetupListener maxSetupListener = new MaxSetupListener(adManager, appConfig);
                Objects.requireNonNull(maxManager);
                // From API 28, Android forbids two processes from sharing one WebView data
                // directory, so each secondary process gets a suffix named after itself. This must
                // run before any WebView is created in that process.
                if (Build.VERSION.SDK_INT >= 28) {
                    String processName = Application.getProcessName();
                    if (!getPackageName().equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
                // The mediation provider is set on the SDK instance before initialization starts.
                AppLovinSdk.getInstance(this).setMediationProvider("max");
                AppLovinSdk.initializeSdk(this, new MaxInitListener(maxSetupListener));
                maxManager.context = this;
            }
        } else {
            AdmobManager admobManager = AdmobManager.getInstance();
            List<String> testDeviceIds = appConfig.testDeviceIds;
            Objects.requireNonNull(admobManager);
            // The same per-process WebView directory rule applies as on the AppLovin path.
            if (Build.VERSION.SDK_INT >= 28) {
                String processName = Application.getProcessName();
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
            MobileAds.initialize(this, AdmobInitListener.INSTANCE);
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
            admobManager.application = this;
            if (appConfig.appOpenEnabled) {
                AppOpenManager manager = AppOpenManager.l();
                Application application = appConfig.application;
                String adUnitId = appConfig.adUnitId;
                manager.r = false;
                manager.k = application;
                // The app-open manager is registered both for activity lifecycle callbacks and as
                // an observer of the process lifecycle.
                application.registerActivityLifecycleCallbacks(manager);
                ProcessLifecycle.instance.registry.addObserver(manager);
                manager.h = adUnitId;
            }
        }
        ApplicationSetup.clientToken = appConfig.facebookToken;
        ApplicationSetup.initialize(this);
        AdmobManager.getInstance().disableAdResumeOnClick = true;
        MaxManager.getInstance().disableAdResumeOnClick = true;
        AdmobManager.getInstance().openActivityAfterInterstitial = true;
        // Here every non-zero provider uses AppOpenMax.
        if (AdManager.getInstance().adConfig.mediationProvider == 0) {
            AppOpenManager.l().h(SplashScreenActivity.class);
            AppOpenManager.l().h(PridaViaITGActivity.class);
        } else {
            AppOpenMax.j().h(SplashScreenActivity.class);
            AppOpenMax.j().h(PridaViaITGActivity.class);
        }

        ArrayList<String> inAppIds = new ArrayList<>();
        ArrayList<String> subscriptionIds = new ArrayList<>();
        inAppIds.add("android.test.purchased");
        subscriptionIds.add("android.test.purchased");
        subscriptionIds.add("android.test.purchased");
        PurchaseManager purchaseManager = PurchaseManager.getInstance();
        MyApplication app = instance;
        Objects.requireNonNull(purchaseManager);
        // Dev variant builds add one more in-app product id.
        if (AdVariant.isVariantDev) {
            inAppIds.add("android.test.purchased");
        }
        purchaseManager.subscriptionProducts = purchaseManager.buildProducts(subscriptionIds, "subs");
        purchaseManager.inAppProducts = purchaseManager.buildProducts(inAppIds, "inapp");
        PurchaseUpdateListener purchasesListener = purchaseManager.purchasesListener;
        // The billing client needs a context and a purchases listener already held by
        // PurchaseManager. If either is missing, it throws and aborts onCreate.
        if (app == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (purchasesListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        PlayBillingClient billingClient = new PlayBillingClient(true, app, purchasesListener);
        purchaseManager.billingClient = billingClient;
        BillingSetupListener setupListener = purchaseManager.setupListener;
        BillingResponse result;
        // Connect to the Play Store billing service.
        if (billingClient.isReady()) {
            zzb.zzn("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = BillingResponses.ALREADY_CONNECTED;
        } else if (billingClient.connectionState == 1) {
            zzb.zzo("BillingClient", "Client is already in the process of connecting to billing service.");
            result = BillingResponses.CONNECTION_IN_PROGRESS;
        } else if (billingClient.connectionState == 3) {
            zzb.zzo("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            result = BillingResponses.CLIENT_CLOSED;
        } else {
            // State 1 is set before binding, so a second start while this one runs reports
            // CONNECTION_IN_PROGRESS instead of binding twice.
            billingClient.connectionState = 1;
            BroadcastHelper broadcastHelper = billingClient.broadcastHelper;
            Objects.requireNonNull(broadcastHelper);
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            PurchasesReceiver receiver = broadcastHelper.receiver;
            Context receiverContext = broadcastHelper.context;
            // The flag keeps the purchases receiver from being registered twice for the same
            // helper.
            if (!receiver.registered) {
                receiverContext.registerReceiver(receiver.owner.receiver, filter);
                receiver.registered = true;
            }
            zzb.zzn("BillingClient", "Starting in-app billing setup.");
            billingClient.serviceConnection = new BillingServiceConnection(billingClient, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is checked. It is accepted only if it belongs to
            // com.android.vending and has a class name.
            List<ResolveInfo> services = billingClient.context.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    String message;
                    if ("com.android.vending".equals(packageName) && name != null) {
                        ComponentName component = new ComponentName(packageName, name);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);
                        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the billing service if
                        // it is not already running.
                        if (billingClient.context.bindService(bindIntent, billingClient.serviceConnection, 1)) {
                            zzb.zzn("BillingClient", "Service was bonded successfully.");
                            // Returning here ends onCreate when the bind succeeds, so
                            // onSetupFinished below is not called on this path and any step placed
                            // after the billing block would be skipped. The setup result then
                            // comes through the BillingServiceConnection that holds setupListener.
                            return;
                        }
                        message = "Connection to Billing service is blocked.";
                    } else {
                        message = "The device doesn't have valid Play Store.";
                    }
                    zzb.zzo("BillingClient", message);
                }
            }
            // Every failed path resets the state to 0, so a later connection attempt runs the full
            // setup again instead of reporting that one is in progress.
            billingClient.connectionState = 0;
            zzb.zzn("BillingClient", "Billing service unavailable on device.");
            result = BillingResponses.SERVICE_UNAVAILABLE;
        }
        ((PurchaseManager.BillingStateListener) setupListener).onSetupFinished(result);
    }
}
