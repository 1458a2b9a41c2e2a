/*
 * Stand-in for a signed-in Google account (play-services-auth, not served here), built from what
 * the sign-in result carries. No ID token or server auth code is asked for, so none is held.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String email;
    private final String id;
    private final String displayName;

    GoogleSignInAccount(String email, String id, String displayName) {
        this.email = email;
        this.id = id;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        // Taken from the display name's first word here, so "A B C" gives "A" and a family name of
        // "B C"; the SDK reads both from the profile instead.
        return displayName == null ? null : displayName.split(" ", 2)[0];
    }

    public String getFamilyName() {
        String[] parts = displayName == null ? new String[0] : displayName.split(" ", 2);
        return parts.length > 1 ? parts[1] : null;
    }

    public String getServerAuthCode() {
        return null;
    }

    public String getIdToken() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
