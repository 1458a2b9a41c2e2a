/*
 * Answers whether the purchase flag is set, reading the boolean iab from the private payment
 * preferences on each call.
 */
package app.payment;

import android.content.Context;
import android.content.SharedPreferences;

public class PaymentPrefs {
    public static PaymentPrefs instance;
    public Context context;

    public PaymentPrefs(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton: the context passed on the first call is kept, and contexts passed later are
     * ignored.
     */
    public static PaymentPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentPrefs(context);
        }
        return instance;
    }

    public boolean isPurchased(){
        try {
            SharedPreferences prefs = context.getSharedPreferences("payment", Context.MODE_PRIVATE);
            return prefs.getBoolean("iab", false);
        }catch (Exception e){
            // Any failure while reading preferences is printed and treated as not purchased.
            e.printStackTrace();
        }
        return false;
    }

    // The same purchase flag under the name the channel grid calls.
    public boolean isPremium() {
        return isPurchased();
    }
}
