/*
 * Checks how the sale alarm receiver treats its own alarm, judged by whether the scheduled alarm
 * survives one delivery. The first delivery records the install time. The alarm is then cancelled
 * unless user_tier2 is set, and cancelled again once iab marks a purchase.
 */
package com.gardelia.for_tv.chromecast.tv.utils.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.store.AccountStore;
import app.payment.PaymentPrefs;

/** The sale alarm, delivered through its manifest registration. */
@RunWith(RobolectricTestRunner.class)
public class SubSaleAlarmTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Intent alarm = new Intent(context, SubSaleAlarmITG.class);
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        // Clears both static instances so that each test reads preferences from its own
        // application.
        AccountStore.instance = null;
        PaymentPrefs.instance = null;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private int alarmsLeftAfterItFires() {
        // Setting an alarm with an equal PendingIntent replaces any earlier one, so at most one
        // alarm is ever scheduled and the count is 0 or 1.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 60_000,
                PendingIntent.getBroadcast(context, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The explicit intent reaches SubSaleAlarmITG through its manifest registration, and
        // idling runs onReceive before the count is taken.
        context.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(alarmManager).getScheduledAlarms().size();
    }

    @Test
    public void recordsTheFirstInstallAndCancelsForPurchasersAndUsersOutsideTier2() {
        long before = System.currentTimeMillis();
        assertEquals(0, alarmsLeftAfterItFires());
        assertTrue(AccountStore.getInstance(context).getFirstInstall() >= before);

        context.getSharedPreferences("app-content", Context.MODE_PRIVATE).edit().putBoolean("user_tier2", true).commit();
        assertEquals(1, alarmsLeftAfterItFires());

        context.getSharedPreferences("payment", Context.MODE_PRIVATE).edit().putBoolean("iab", true).commit();
        assertEquals(0, alarmsLeftAfterItFires());
    }
}
