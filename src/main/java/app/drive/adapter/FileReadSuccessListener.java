/*
 * Success callback typed to a pair of two strings, the same shape as the name-and-content Pair
 * that ReadFileCallable returns.
 */
package app.drive.adapter;

import android.util.Pair;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class FileReadSuccessListener implements OnSuccessListener<Pair<String, String>> {

    public FileReadSuccessListener(DriverFileScreenITGActivity activity) {
    }

    @Override
    public void onSuccess(Pair<String, String> nameAndContent) {
    }
}
