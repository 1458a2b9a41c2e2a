/*
 * Stand-in for Google sign-in (play-services-auth, not served here). The account comes back in
 * the result intent of the sign-in, as extras EXTRA_EMAIL (required), EXTRA_ID and
 * EXTRA_DISPLAY_NAME; a result without an email fails as a cancelled sign-in does.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        lastAccount = new GoogleSignInAccount(email, data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_DISPLAY_NAME));
        return Tasks.forResult(lastAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Only an account signed in during this process comes back here, and the context is
        // ignored; the SDK also returns an account saved by an earlier run of the app.
        return lastAccount;
    }
}
