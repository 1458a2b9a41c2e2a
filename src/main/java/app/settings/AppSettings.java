/*
 * Loads the app's settings from the default SharedPreferences into public fields at construction.
 * It creates a four-digit PIN when none is stored, or when PINs are enabled and a new one is
 * wanted at each start, and then announces the loaded state through mirrorState events. Port,
 * timeout and JPEG quality are stored as strings and parsed; resize factor and background colour
 * are stored as ints. Fields marked volatile give other threads a current view of updates without
 * locking.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.jm.tools.smarttvcast.R;

import java.security.SecureRandom;

public final class AppSettings {

    public final Context context;
    public final SharedPreferences prefs;

    public boolean minimizeOnStream;
    public boolean stopOnSleep;
    public int htmlBackColor;
    public boolean mjpegCheck;
    /**
     * Stored as a string preference and parsed in loadPreferences, with a default of 81; a
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public volatile int jpegQuality;
    public volatile int resizeFactor;

    public boolean enablePin;
    public boolean hidePinOnStart;
    public boolean newPinOnAppStart;
    public boolean autoChangePin;

    /**
     * Holds "NOPIN" when no PIN was ever saved, which the constructor treats as a request to
     * generate one.
     */
    public String pin;

    public volatile int serverPort;
    public volatile int clientConTimeout;

    // How the stream is laid out on the page; only the default layout exists, so it stays 0.
    public int displayOption;

    public AppSettings(Context context) {

        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //get prefs and settings
        loadPreferences();

        //create new pin
        if ("NOPIN".equals(pin)
                || (enablePin && newPinOnAppStart)) generatePin();

        // Status events are sent only after loading and any PIN change, so the fields already hold
        // their final values when the events go out.
        MyApplication.instance.mirrorState.sendEvent(4);
        MyApplication.instance.mirrorState.sendEvent(3);
        MyApplication.instance.mirrorState.sendEvent(5);
        MyApplication.instance.mirrorState.sendEvent(2);
        MyApplication.instance.mirrorState.sendEvent(2);
    }

    /**
     * Each of the four digits is drawn independently from SecureRandom, so leading zeros are kept,
     * as in "0472". The PIN is saved under the same key that loadPreferences reads, and apply
     * writes it asynchronously.
     */
    public void generatePin() {

        SecureRandom generator = new SecureRandom();
        pin = "" + generator.nextInt(10) + generator.nextInt(10)
                + generator.nextInt(10) + generator.nextInt(10);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.pref_key_set_pin), pin);
        editor.apply();
    }

    /**
     * Called from the constructor; it only reads, and every missing key falls back to the default
     * given here.
     */
    public final void loadPreferences() {

        //screen cast
        minimizeOnStream = prefs.getBoolean(context.getString(R.string.pref_key_minimize_on_stream), true);
        stopOnSleep = prefs.getBoolean(context.getString(R.string.pref_key_stop_on_sleep), false);
        mjpegCheck = prefs.getBoolean(context.getString(R.string.pref_key_mjpeg_check), false);
        htmlBackColor = prefs.getInt(context.getString(R.string.pref_key_html_back_color), 0);

        //compressor is using quality and resize factor
        jpegQuality = Integer.parseInt(prefs.getString(context.getString(R.string.pref_key_jpeg_quality), "81"));
        resizeFactor = prefs.getInt(context.getString(R.string.pref_key_resize_factor), 10);

        //pin
        enablePin = prefs.getBoolean(context.getString(R.string.pref_key_enable_pin), false);
        hidePinOnStart = prefs.getBoolean(context.getString(R.string.pref_key_hide_pin_on_start), true);
        newPinOnAppStart = prefs.getBoolean(context.getString(R.string.pref_key_new_pin_on_app_start), true);
        autoChangePin = prefs.getBoolean(context.getString(R.string.pref_key_auto_change_pin), false);
        pin = prefs.getString(context.getString(R.string.pref_key_set_pin), "NOPIN");

        //http server
        serverPort = Integer.parseInt(prefs.getString(context.getString(R.string.pref_key_server_port), "8181"));
        // Stored as a string like the port, with a default of 3000; a non-numeric value makes
        // parseInt throw.
        clientConTimeout = Integer.parseInt(prefs.getString(context.getString(R.string.pref_key_client_con_timeout), "3000"));
    }
}
