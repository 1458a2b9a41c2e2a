/*
 * Runs the launch screen. It closes a duplicate launcher copy, then starts a Firebase Remote
 * Config fetch seeded with AdConfig defaults and uses a countdown timer to decide when to load the
 * splash app-open and interstitial ads. The listeners built here for the ad loaders and for
 * onResume's shows call navigateNext. That method opens the main screen if a language was already
 * chosen, and the language screen otherwise. canNavigate is the shared gate: initView sets it, and
 * navigateNext and onDestroy clear it, so the next screen opens at most once.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.splash;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import app.ads.FirstRunCheck;
import app.ads.AdManager;
import app.ads.AdShownCallback;
import app.ads.AdmobLoadCallback;
import app.ads.MaxLoadCallback;
import app.ads.SplashAdCallbackHolder;
import app.ads.max.MaxSplashShowTask;
import app.ads.purchase.AppSettings;
import app.ads.splash.AppOpenAdWrapper;
import app.ads.splash.InterstitialLoadCallback;
import app.ads.splash.SplashAdManager;
import app.ads.splash.SplashRetryShowTask;
import app.ads.splash.SplashTimeoutTask;
import app.base.BaseAdActivity;
import app.file.server.AdConfig;
import app.file.server.RemoteConfigCompleteListener;
import app.splash.SplashScreenCallback;

import com.ads.control.admob.AppOpenManager;
import com.gardelia.for_tv.chromecast.tv.ui.activities.language.LanguageScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Tasks;
import com.jm.tools.smarttvcast.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashScreenActivity extends BaseAdActivity {

    /**
     * Never set in this class; the timer only reads it.
     */
    public boolean remoteConfigLoaded = false;
    public boolean canNavigate = false;
    public AdShownCallback nextActionListener;
    public CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.avtivity_screen_splash;
    }

    @Override
    public void initData() {
        // A second launcher start while the app's task already exists makes this activity a
        // non-root copy; finishing it returns the user to the running task instead of restarting
        // the flow.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
        }
    }


    @Override
    public void initView() {
        // A copy that initData has closed starts nothing, so it cannot open a second screen.
        if (isFinishing()) return;
        canNavigate = true;
        AdConfig.listener = new SplashScreenCallback(this);

        // Firebase Remote Config: apply settings, set defaults, then fetch and activate
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetches are throttled to one per hour (3600 s); calls inside that window use cached
        // values.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build());
        Map defaults = AdConfig.defaultValues;
        HashMap map = new HashMap<>();
        // Every default becomes a String: byte arrays are decoded with the platform charset and
        // anything else uses toString(), so values must be non-null.
        for (Map.Entry entry : (Set<Map.Entry>) defaults.entrySet()) {
            Object value = entry.getValue();
            boolean isBytes = value instanceof byte[];
            String key = (String) entry.getKey();
            if (isBytes) {
                map.put(key, new String((byte[]) value));
                continue;
            }
            map.put(key, value.toString());
        }
        remoteConfig.setDefaultsAsync(map);
        // Completion is reported to a shared listener instance, not to this activity.
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigCompleteListener.INSTANCE);
        // This is set before the fetch finishes, so readers must also check AdConfig.initialized.
        AdConfig.remoteConfig = remoteConfig;

        // Passed to both ad paths in onResume; a shown ad leads straight to navigateNext.
        nextActionListener = new AdShownCallback() {
            @Override
            public void onAdShown() {
                navigateNext();
            }
        };
        // The timer runs for 6 s and checks every 100 ms. Once the config is loaded and at least 1.5 s
        // have passed (under 4500 ms left), ads start loading and cancel() stops onFinish.
        // Otherwise onFinish loads them at 6 s. Either way they load at most once.
        timer = new CountDownTimer(6000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: if the config is loaded by the 3 s mark, the tick at about 2900 ms left
                // loads the ads, and cancel() stops later ticks and onFinish.
                if (remoteConfigLoaded && millisUntilFinished < 4500) {
                    loadSplashAds();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (!remoteConfigLoaded) {
                    loadSplashAds();
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving before the ads start stops them; ads already loading no longer navigate.
        if (timer != null) timer.cancel();
        canNavigate = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager adManager = AdManager.getInstance();
        // adType picks the network. 0 retries an AdMob splash show after 1 s. 1 schedules a MAX
        // splash show after 1 s, but only if an interstitial is loaded and none is showing. Other
        // values do nothing.
        switch (adManager.config.adType) {
            case 0:
                SplashAdManager splashAdManager = SplashAdManager.getInstance();
                new Handler(getMainLooper()).postDelayed(new SplashRetryShowTask(splashAdManager, this, new AdmobLoadCallback(adManager, nextActionListener)), 1000);
                break;
            case 1:
                app.ads.max.AdManager maxAdManager = app.ads.max.AdManager.getInstance();
                MaxLoadCallback maxLoadCallback = new MaxLoadCallback(adManager, nextActionListener);
                if (app.ads.max.AdManager.getInstance().interstitialSplash != null
                        && !app.ads.max.AdManager.getInstance().isInterstitialShowing) {
                    new Handler(getMainLooper()).postDelayed(new MaxSplashShowTask(maxAdManager, this, maxLoadCallback), 1000);
                }
                break;
        }
    }


    public void loadSplashAds() {
        AppOpenManager manager = AppOpenManager.getInstance();
        // Resets splash state on the shared singleton so values left from an earlier splash do not
        // affect this load.
        manager.splashCompleted = false;
        manager.splashOpenStatus = 0;
        manager.splashInterStatus = 0;
        SplashAdCallbackHolder splashAdListener = new SplashAdCallbackHolder() {
            @Override
            public void onNextAction() {
                navigateNext();
                Log.d("AdDebug", "loadSplashOpenAndInter onNextAction ");
            }
        };
        if (AppSettings.getInstance().premium) {
            // Premium users skip the ads and navigate at once; the language-screen preparation
            // below still runs.
            splashAdListener.onNextAction();
        } else {
            // A 25 s watchdog is posted before the loads start; the same 25000 ms is stored as
            // splashTimeout and given to the app-open wrapper.
            new Handler().postDelayed(new SplashTimeoutTask(manager, splashAdListener), 25000);
            manager.splashActivity = SplashScreenActivity.class;
            manager.splashAdId = "YOUR_APP_OPEN_AD_UNIT_ID";
            manager.splashTimeout = 25000;
            manager.splashAdLoadCallback = new AppOpenAdWrapper(manager, splashAdListener, 25000, this);
            // The interstitial and app-open loads start together and share splashAdListener;
            // splashLoadTime is stamped right after both are started.
            InterstitialAd.load(SplashScreenActivity.this, "YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID", manager.getAdRequest(), new InterstitialLoadCallback(manager, splashAdListener, SplashScreenActivity.this));
            AppOpenAd.load(manager.application, "YOUR_APP_OPEN_AD_UNIT_ID", manager.getAdRequest(), 1, manager.splashAdLoadCallback);
            manager.splashLoadTime = System.currentTimeMillis();
        }
        // Only for users who will land on the language screen: its native ad and, if enabled, a
        // tutorial interstitial are prepared ahead.
        if (!FirstRunCheck.isLanguageSelected(this)) {
            loadNativeLanguage();
            //check inter
            Log.d("AdDebug", "BaseActivity loadInterTutorial");
            // Created at most once; it stays null when config is not yet initialized, the
            // "inter_tutorial" flag is false, or reading it throws.
            if (interAdDefault == null) {
                boolean showInterTutorial = false;
                try {
                    if (AdConfig.initialized) {
                        showInterTutorial =
                                AdConfig.remoteConfig.getBoolean("inter_tutorial");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (showInterTutorial)
                    interAdDefault = AdManager.getInstance().createInterstitial(
                            this, "YOUR_INTER_TUTORIAL_AD_UNIT_ID"
                    );
            }
        }
    }


    public void navigateNext() {
        // Returns early after a navigation or after onDestroy, so several ad callbacks firing
        // cannot open two screens.
        if (!canNavigate) return;
        if (FirstRunCheck.isLanguageSelected(this)) {
            startActivity(new Intent(this, MainScreenITGActivity.class));
        } else {
            startActivity(new Intent(this, LanguageScreenITGActivity.class));
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        canNavigate = false;
        // Removes the splash from the back stack, so Back from the next screen does not return
        // here.
        finish();
    }
}
