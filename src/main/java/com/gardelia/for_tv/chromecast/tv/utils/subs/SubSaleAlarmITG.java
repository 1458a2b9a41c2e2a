/*
 * Handles a sale alarm broadcast: it records a first-install time if none is set, then checks
 * whether the user has bought nothing and is flagged tier 2. Such users get the notification
 * config loaded and the 20-hour check; all others have the alarm matching the received intent
 * cancelled.
 */
package com.gardelia.for_tv.chromecast.tv.utils.subs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.payment.PaymentPrefs;
import app.account.store.AccountStore;
import app.account.store.NotificationItem;
import app.account.store.SubConfig;

import java.util.ArrayList;
import java.util.Random;

public class SubSaleAlarmITG extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A zero first-install value means none is recorded, so the current time is stored
            // under "first_install" in "app-content".
            if (AccountStore.getInstance(context).getFirstInstall() == 0) {
                AccountStore store = AccountStore.getInstance(context);
                long now = System.currentTimeMillis();
                SharedPreferences.Editor editor = store.context.getSharedPreferences("app-content", 0).edit();
                editor.putLong("first_install", now);
                editor.apply();
            }
            SharedPreferences pref = context.getSharedPreferences("payment", 0);
            boolean iabPurchased = pref.getBoolean("iab", false);

            // All three must hold: no purchase in PaymentPrefs, no "iab" flag in "payment", and
            // "user_tier2" set in "app-content".
            if (!PaymentPrefs.getInstance(context).isPurchased() && !iabPurchased
                    && AccountStore.getInstance(context).context.getSharedPreferences("app-content", 0)
                    .getBoolean("user_tier2", false)) {
                SubConfig subConfig = SubConfig.load(context);
                if (subConfig != null) {
                    ArrayList<NotificationItem> list = subConfig.notifications;
                    new Random().nextInt(list.size());
                    // 20 * 60 * 60 * 1000 is 72,000,000 ms, or 20 hours, which fits in an int
                    // before widening to long.
                    if ((System.currentTimeMillis() - AccountStore.getInstance(context).getFirstInstall() >= 20 * 60 * 60 * 1000)) {
                        new StringBuilder().append("---------- now : ").append(System.currentTimeMillis())
                                .append("  first :").append(AccountStore.getInstance(context).getFirstInstall());
                    }
                }
            } else {
                try {
                    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarm != null) {
                        // The PendingIntent is rebuilt from the received intent with request code
                        // 0, so it matches the alarm's own only if that one also used code 0.
                        alarm.cancel(PendingIntent.getBroadcast(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
