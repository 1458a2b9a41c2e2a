/*
 * Drives the splash, language and main screens under Robolectric with no ads filled and checks the
 * glue's control flow: interstitial callbacks still fire, the splash waits for the config and
 * moves on exactly once, the daily cap keeps a stored start time, and screens load ads only after
 * the config. Each test starts from statics cleared in setUp and uses idleFor to advance the main
 * looper's clock so posted timeouts run.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.language.LanguageScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.splash.SplashScreenActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jm.tools.smarttvcast.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.core.callback.SplashAdCallback;
import app.ads.model.AdUnit;
import app.ads.splash.NativeAdListener;
import app.ads.splash.SplashAdManager;
import app.ads.splash.SplashShowTask;
import app.base.BaseAdActivity;
import app.file.server.AdConfig;
import app.payment.PaymentPrefs;

/** The project's ad glue when every ad network answers "no fill". */
@RunWith(RobolectricTestRunner.class)
public class AdGlueTest {
    @Before
    public void setUp() {
        // Ad config, cached ads and the payment singleton are static, so they are cleared before
        // each test; otherwise a config loaded by one test would let the next skip its wait.
        AdConfig.initialized = false;
        AdConfig.listener = null;
        BaseAdActivity.interAdDefault = BaseAdActivity.interSearchDeviceAd = BaseAdActivity.interFunctionHomeAd = null;
        BaseAdActivity.interMirrorAd = BaseAdActivity.interRemoteAd = null;
        BaseAdActivity.nativeAdLanguage = BaseAdActivity.nativeAdSearchDevice = null;
        PaymentPrefs.instance = null;
        // As on a device, there is shared storage (the main screen asks whether it may manage it).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
    }

    private static void idleFor(int millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then, which
        // is how the splash's delayed steps are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theInterstitialStepGoesOnToWhicheverMethodAScreenOverrides() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        boolean[] reached = new boolean[2];
        // With a null unit there is no ad to show, so the manager goes straight to the callback;
        // each callback overrides a different method to prove either one is reached.
        AdManager.getInstance().forceShowInterstitial(activity, null, new AdShownCallback() {
            @Override public void onAdShown() { reached[0] = true; }
        });
        AdManager.getInstance().forceShowInterstitial(activity, null, new AdShownCallback() {
            @Override public void onAdClosed() { reached[1] = true; }
        });
        assertTrue(reached[0]);
        assertTrue(reached[1]);
    }

    @Test
    public void theSplashStartsItsAdsOnceTheConfigHasLoadedAndGoesOnOnlyOnce() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 100 ms is enough for the config to load and set both flags.
        idleFor(100);
        assertTrue(AdConfig.initialized);
        assertTrue(splash.remoteConfigLoaded);
        // After 2000 ms more the splash has gone on to the language screen.
        idleFor(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageScreenITGActivity.class.getName(), next.getComponent().getClassName());
        // A further 30000 ms covers any ad timeout; no second activity is started, so going on
        // happens once.
        idleFor(30000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashLeftEarlyOrStartedOverAnOpenTaskOpensNothing() {
        ActivityController<SplashScreenActivity> left = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(100);
        // Backing out and destroying the splash before it goes on must leave its pending steps
        // opening nothing.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idleFor(30000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashScreenActivity> again = Robolectric.buildActivity(SplashScreenActivity.class, launcher);
        // Not being task root means the app's task is already open, so a launcher start here must
        // open nothing.
        shadowOf(again.get()).setIsTaskRoot(false);
        again.setup();
        idleFor(30000);
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void theSplashShowStepGoesOnOnceAndANullListenerIsSkipped() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashAdManager manager = SplashAdManager.getInstance();
        int[] next = new int[1];
        // The manager is a singleton, so showLoading is put back to false right after the run to
        // keep other tests unaffected.
        manager.showLoading = true;
        new SplashShowTask(manager, splash.get(), new SplashAdCallback() {
            @Override public void onNextAction() { next[0]++; }
        }).run();
        manager.showLoading = false;
        assertEquals(1, next[0]);

        // A no-fill failure with a null listener must not throw, and neither must a show task run
        // with a null callback on a paused splash.
        new NativeAdListener(manager, null, splash.get(), "unit").onAdFailedToLoad(new LoadAdError(3, "No fill.", "test"));
        splash.pause();
        new SplashShowTask(manager, splash.get(), null).run();
    }

    @Test
    public void theDailyInterstitialCapStartsItsWindowOnAFreshInstallAndResetsADayLater() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AdUnit unit = new AdUnit();
        // An InterstitialAd whose show does nothing, so only the cap bookkeeping is exercised.
        unit.admobAd = new InterstitialAd() {
            @Override public String getAdUnitId() { return "unit"; }
            @Override public ResponseInfo getResponseInfo() { return null; }
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { }
            @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
            @Override public void show(Activity activity) { }
        };
        SharedPreferences shown = activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE);
        // A shown-count of 100 is stored under the unit id in the cap's preferences file.
        shown.edit().putInt("unit", 100).commit();
        AdManager.getInstance().forceShowInterstitial(activity, unit, new AdShownCallback());
        long start = shown.getLong("KEY_FIRST_TIME", 0L);
        assertTrue("the window's start is stored", start > 0);

        // Moving the start back 86400000 ms, one day, makes the next call reset the count from 100
        // to 0.
        shown.edit().putLong("KEY_FIRST_TIME", start - 86400000L).commit();
        AdManager.getInstance().forceShowInterstitial(activity, unit, new AdShownCallback());
        assertEquals(0, shown.getInt("unit", 0));

        // A file first used after the first open, as the other ad network's is, starts its window too
        shown.edit().remove("KEY_FIRST_TIME").commit();
        AdManager.getInstance().forceShowInterstitial(activity, unit, new AdShownCallback());
        assertTrue(shown.getLong("KEY_FIRST_TIME", 0L) > 0);
    }

    @Test
    public void screensLoadTheirAdsOnlyOnceTheConfigHasLoaded() {
        MainScreenITGActivity main = Robolectric.buildActivity(MainScreenITGActivity.class).setup().get();
        // Before any splash has loaded the config, the main screen has loaded no search-device
        // interstitial.
        assertNull(BaseAdActivity.interSearchDeviceAd);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(100);
        // Once the splash has loaded the config, the same call stores an ad object.
        main.loadInterSearchDevice();
        assertNotNull(BaseAdActivity.interSearchDeviceAd);
    }

    @Test
    public void bannersAndNativeAdsHideTheirShimmerWhenNoAdComes() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(100);
        MainScreenITGActivity main = Robolectric.buildActivity(MainScreenITGActivity.class).setup().get();
        LanguageScreenITGActivity language = Robolectric.buildActivity(LanguageScreenITGActivity.class).setup().get();
        idleFor(100);
        android.widget.FrameLayout banner = main.findViewById(R.id.banner_container);
        // The banner's AdView is still added as the last child, but after no fill the shimmer and
        // container are hidden.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.GONE, main.findViewById(R.id.shimmer_container_banner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.banner_container).getVisibility());
        // The language screen's native ad likewise hides its large shimmer and keeps no ad.
        assertEquals(View.GONE, language.findViewById(R.id.shimmer_large).getVisibility());
        assertNull(BaseAdActivity.nativeAdLanguage);
    }
}
