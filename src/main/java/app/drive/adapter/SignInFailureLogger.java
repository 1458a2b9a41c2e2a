/*
 * Handles a failed sign-in only by printing the exception's stack trace; the user sees no message
 * from here.
 */
package app.drive.adapter;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class SignInFailureLogger implements OnFailureListener {

    public SignInFailureLogger(DriverFileScreenITGActivity activity) {

    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
    }
}
