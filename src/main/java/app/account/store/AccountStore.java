package app.account.store;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import g.n.f.g0.a;
import g.n.f.j_2;

public class AccountStore {
    public static AccountStore instance;
    public Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public Account getAccount() {
        SharedPreferences preferences = context.getSharedPreferences("app-content", Context.MODE_PRIVATE);
        String account = preferences.getString("ACCOUNT_DRIVER", "");
        if (account == null || account.equalsIgnoreCase("")) {
            return null;
        } else {
            j_2 gson = new j_2();
            Account result = (Account) gson.e(account, new a<Account>() {
            }.b);
            return result;
        }
    }

    public long getFirstInstall() {
        SharedPreferences preferences = context.getSharedPreferences("app-content", Context.MODE_PRIVATE);
        return preferences.getLong("first_install", 0);
    }

    public void saveAccount(Account account) {
        j_2 gson = new j_2();
        String jsonAccount = gson.j(account);

        SharedPreferences preferences = context.getSharedPreferences("app-content", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("ACCOUNT_DRIVER", jsonAccount);
        editor.apply();
    }

}
