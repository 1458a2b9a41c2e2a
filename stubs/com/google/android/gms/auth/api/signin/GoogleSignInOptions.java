/*
 * Stand-in for Google sign-in's options (play-services-auth, not served here): it keeps the
 * profile fields and scopes a screen asks for. No Google service is reached.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    /**
     * Holds no scopes in this stub, whereas the SDK's DEFAULT_SIGN_IN already asks for the user id
     * and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<>());

    final List<String> scopes;

    GoogleSignInOptions(List<String> scopes) {
        this.scopes = scopes;
    }

    public static final class Builder {
        private final List<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public Builder requestProfile() {
            scopes.add("profile");
            return this;
        }

        public Builder requestId() {
            scopes.add("openid");
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope.getScopeUri());
            for (Scope each : more) {
                scopes.add(each.getScopeUri());
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
