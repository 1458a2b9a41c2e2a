/*
 * Checks the paywall PridaViaITGActivity against TestStore, which the tests fill with products or
 * use to complete a purchase. It also checks the AppSettings singleton, which holds the premium
 * flag and the loaded product details. idle drains the main looper so that asynchronous store
 * answers arrive before a screen is read. tearDown empties both TestStore and AppSettings so no
 * product or premium state reaches the next test.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.ads.purchase.AppSettings;
import app.ui.dialog.SuccessDialog;

/** The paywall against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    @After
    public void tearDown() {
        TestStore.reset();
        AppSettings.getInstance().setPremium(false);
        AppSettings.getInstance().productDetailsMap.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PridaViaITGActivity paywall, int id) {
        return ((TextView) paywall.findViewById(id)).getText().toString();
    }

    @Test
    public void pricesAreEmptyWhileTheStoreDoesNotKnowTheProduct() {
        // Lets any store work still queued settle before the screen is built.
        idle();
        PridaViaITGActivity paywall = Robolectric.buildActivity(PridaViaITGActivity.class).setup().get();
        // With no product known, both price labels stay empty strings.
        assertEquals("", text(paywall, R.id.tv_month_price));
        assertEquals("", text(paywall, R.id.tv_time_price));
    }

    @Test
    public void aKnownProductShowsItsPriceAndEachOptionEndsInTheErrorShownForUnpaid() {
        // One in-app product priced $4.99 feeds all three price labels, the yearly one as "Start
        // free, then $4.99".
        TestStore.addProduct("android.test.purchased", BillingClient.ProductType.INAPP, "$4.99");
        idle();
        PridaViaITGActivity paywall = Robolectric.buildActivity(PridaViaITGActivity.class).setup().get();
        assertEquals("$4.99", text(paywall, R.id.tv_month_price));
        assertEquals("Start free, then $4.99", text(paywall, R.id.tv_price_year));
        assertEquals("$4.99", text(paywall, R.id.tv_time_price));
        for (int option : new int[]{R.id.rlt_sub_month, R.id.rlt_sub_year, R.id.rlt_one_time}) {
            // Cleared before each click so that the first PurchaseListener log line belongs to
            // that option.
            ShadowLog.clear();
            paywall.findViewById(option).performClick();
            idle();
            String shown = ShadowLog.getLogsForTag("PurchaseListener").get(0).msg;
            assertTrue(shown, shown.startsWith("displayErrorMessage:The purchase could not be completed"));
        }
        // None of the three failed attempts grants premium.
        assertFalse(AppSettings.getInstance().premium);
    }

    @Test
    public void closeAndBackFinish() {
        PridaViaITGActivity closed = Robolectric.buildActivity(PridaViaITGActivity.class).setup().get();
        closed.findViewById(R.id.img_close).performClick();
        assertTrue(closed.isFinishing());
        PridaViaITGActivity back = Robolectric.buildActivity(PridaViaITGActivity.class).setup().get();
        // onBackPressed is called directly and has the same result as the close button.
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void aCompletedPurchaseShowsSuccessAndItsOkClosesThePaywall() {
        idle();
        PridaViaITGActivity paywall = Robolectric.buildActivity(PridaViaITGActivity.class).setup().get();
        // The purchase completes without the product ever being added to the store, and the
        // activity still shows SuccessDialog.
        TestStore.completePurchase("android.test.purchased");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SuccessDialog);
        dialog.findViewById(R.id.btn_okay).performClick();
        // Tapping the dialog's OK finishes the paywall, and premium is then set.
        assertTrue(paywall.isFinishing());
        assertTrue(AppSettings.getInstance().isPremium);
    }
}
