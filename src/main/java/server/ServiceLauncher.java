/*
 * A plain holder with public mutable fields; the constructor stores both references as given, with
 * no null checks.
 */
package server;

import android.app.Activity;
import android.content.Intent;

/**
 * The web-browser connection: the screen that started the web server's service and the intent it
 * used, so that a disconnect can stop that service.
 */
public class ServiceLauncher {
    public Activity activity;
    public Intent serviceIntent;

    public ServiceLauncher(Activity activity, Intent serviceIntent) {
        this.activity = activity;
        this.serviceIntent = serviceIntent;
    }
}
