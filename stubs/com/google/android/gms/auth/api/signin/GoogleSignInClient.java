/*
 * Stand-in for Google sign-in's client (play-services-auth, not served here). The sign-in intent
 * names the scopes asked for; whoever plays the user's part answers it with a result intent that
 * holds the account (see GoogleSignIn). Sign-out forgets the last account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SCOPES, options.scopes.toArray(new String[0]));
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        // The task is already complete on return here; the SDK's sign-out runs in the background
        // and also clears the account it saved.
        return Tasks.forResult(null);
    }
}
