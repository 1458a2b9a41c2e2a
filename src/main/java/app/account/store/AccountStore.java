/*
 * Keeps the signed-in Android Account, a first-install time and the Drive root URL in the private
 * "app-content" preferences file, all reached through one lazily created shared instance.
 * saveAccount writes the Account as Gson JSON under "ACCOUNT_DRIVER", and getAccount parses it
 * back, returning null until a save has happened. The Context given to the first getInstance call
 * is the one every later call uses.
 */
package app.account.store;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.api.services.drive.Drive;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AccountStore {
    public static AccountStore instance;
    public Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, and once the instance exists the context passed to later calls is ignored.
     */
    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public Account getAccount() {
        SharedPreferences preferences = context.getSharedPreferences("app-content", Context.MODE_PRIVATE);
        String account = preferences.getString("ACCOUNT_DRIVER", "");
        // The empty default marks "nothing saved yet", so null is returned instead of handing Gson
        // an empty string.
        if (account == null || account.equalsIgnoreCase("")) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(account, new TypeToken<Account>() {
            }.getType());
        }
    }

    /**
     * The Drive client's root URL: Google's unless the "drive_root_url" setting names another.
     */
    public String getDriveRootUrl() {
        return context.getSharedPreferences("app-content", Context.MODE_PRIVATE).getString("drive_root_url", Drive.DEFAULT_ROOT_URL);
    }

    /**
     * Returns 0 when the "first_install" key is absent.
     */
    public long getFirstInstall() {
        SharedPreferences preferences = context.getSharedPreferences("app-content", Context.MODE_PRIVATE);
        return preferences.getLong("first_install", 0);
    }

    public void saveAccount(Account account) {
        Gson gson = new Gson();
        String jsonAccount = gson.toJson(account);

        SharedPreferences preferences = context.getSharedPreferences("app-content", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("ACCOUNT_DRIVER", jsonAccount);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getAccount right after this already sees the new JSON.
        editor.apply();
    }

}
