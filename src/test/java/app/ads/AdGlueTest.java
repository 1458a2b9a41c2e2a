package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.language.LanguageScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.splash.SplashScreenActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.base.BaseAdActivity;
import app.file.server.AdConfig;
import app.payment.PaymentPrefs;

/** The project's ad glue when every ad network answers "no fill". */
@RunWith(RobolectricTestRunner.class)
public class AdGlueTest {
    @Before
    public void setUp() {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theInterstitialStepGoesOnToWhicheverMethodAScreenOverrides() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        boolean[] reached = new boolean[2];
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
        idleFor(100);
        assertTrue(AdConfig.initialized);
        assertTrue(splash.isAdReady);
        idleFor(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageScreenITGActivity.class.getName(), next.getComponent().getClassName());
        idleFor(30000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void screensLoadTheirAdsOnlyOnceTheConfigHasLoaded() {
        MainScreenITGActivity main = Robolectric.buildActivity(MainScreenITGActivity.class).setup().get();
        assertNull(BaseAdActivity.interSearchDeviceAd);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(100);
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
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.GONE, main.findViewById(R.id.shimmer_container_banner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, language.findViewById(R.id.shimmer_large).getVisibility());
        assertNull(BaseAdActivity.nativeAdLanguage);
    }
}
