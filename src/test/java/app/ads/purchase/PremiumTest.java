/*
 * Checks that AppSettings keeps six premium field names in agreement and that payment, the splash
 * ad gate and banners follow them. Purchases go through TestStore; setUp drops the PaymentPrefs
 * singleton and tearDown resets the store and the premium flag, so each test starts unpaid.
 */
package app.ads.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.TestStore;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.splash.SplashScreenActivity;
import com.google.android.gms.ads.AdView;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdManager;
import app.payment.PaymentPrefs;

/** The one premium flag: unpaid through the billing stand-in, bought only by a test's own call. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PaymentPrefs.instance = null;
        // As on a device, there is shared storage (the main screen asks whether it may manage it).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // Runs any work already posted to the main looper before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TestStore.reset();
        // Premium is static state, so it is put back to false for later tests.
        AppSettings.getInstance().setPremium(false);
    }

    private static boolean[] names(AppSettings s) {
        // Every alias of the flag in one array, so a test can assert all of them together.
        return new boolean[]{s.premium, s.isPremium, s.isPurchased, s.purchased, s.adFree, s.castEnabled};
    }

    @Test
    public void billingAnswersUnpaidUntilAPurchaseCompletesThenEveryNameAgrees() {
        AppSettings settings = AppSettings.getInstance();
        // Before any purchase, all six names and PaymentPrefs say unpaid.
        for (boolean name : names(settings)) assertFalse(name);
        assertFalse(PaymentPrefs.getInstance(context).isPremium());

        TestStore.completePurchase("android.test.purchased");
        // The purchase result reaches AppSettings through the main looper, so that work is run
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();

        for (boolean name : names(settings)) assertTrue(name);
        assertTrue(PaymentPrefs.getInstance(context).isPurchased());
        assertTrue(PaymentPrefs.getInstance(context).isPremium());
    }

    @Test
    public void theSplashAdsGateHoldsForUnpaidUsersAndOpensForPremium() {
        SplashScreenActivity unpaid = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        unpaid.loadSplashAds();
        // An unpaid user's splash waits for ads, so loadSplashAds starts no activity yet.
        assertNull(shadowOf(unpaid).getNextStartedActivity());

        AppSettings.getInstance().setPremium(true);
        SplashScreenActivity premium = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        premium.loadSplashAds();
        // With premium set, the same call goes straight on and starts the next screen.
        assertNotNull(shadowOf(premium).getNextStartedActivity());
    }

    @Test
    public void theAdFreeGateShowsBannersOnlyToUnpaidUsers() {
        MainScreenITGActivity main = Robolectric.buildActivity(MainScreenITGActivity.class).setup().get();
        FrameLayout container = main.findViewById(R.id.banner_container);
        AdManager.getInstance().showBanner(main, "banner");
        // Unpaid: the banner container receives an AdView as its last child.
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);

        AppSettings.getInstance().setPremium(true);
        container.removeAllViews();
        AdManager.getInstance().showBanner(main, "banner");
        // Premium: showBanner adds no view and hides the banner shimmer.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.shimmer_container_banner).getVisibility());
    }
}
