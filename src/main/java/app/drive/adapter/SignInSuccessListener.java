/*
 * After a successful Google sign-in, shows the account's email in the activity title, saves the
 * account through AccountStore, and then starts the Drive service for it. The same Account object
 * goes to both the store and initDriveService.
 */
package app.drive.adapter;

import app.account.store.AccountStore;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

public class SignInSuccessListener implements OnSuccessListener<GoogleSignInAccount> {

    public final DriverFileScreenITGActivity activity;

    public SignInSuccessListener(DriverFileScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GoogleSignInAccount account) {
        activity.titleText.setText(account.getEmail());
        AccountStore accountStore = AccountStore.getInstance(activity);
        accountStore.saveAccount(account.getAccount());
        activity.initDriveService(account.getAccount());
    }
}
