/*
 * Reports a failed query three ways: an error log line under the DriverFileScreenActivity tag, a
 * short toast on the activity, and a printed stack trace.
 */
package app.drive.adapter;

import android.util.Log;
import android.widget.Toast;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class QueryFailureListener implements OnFailureListener {
    public final DriverFileScreenITGActivity activity;

    public QueryFailureListener(DriverFileScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception exception) {
        // A null message shows up as the word null in both the log line and the toast.
        Log.e("DriverFileScreenActivity", "query_Exception: " + exception.getMessage());
        Toast.makeText(activity, "query_Exception: " + exception.getMessage(), Toast.LENGTH_SHORT).show();

        exception.printStackTrace();
    }
}
