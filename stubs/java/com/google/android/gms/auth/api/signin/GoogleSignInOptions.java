// Stand-in for Google Play services' GoogleSignInOptions: what a sign-in asks for (scopes, email, profile, a server
// auth code for a backend client id).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(new ArrayList<>(Arrays.asList("openid", "profile")), false, true, null);

    final List<String> scopes;
    final boolean email;
    final boolean profile;
    final String serverClientId;

    private GoogleSignInOptions(List<String> scopes, boolean email, boolean profile, String serverClientId) {
        this.scopes = scopes;
        this.email = email;
        this.profile = profile;
        this.serverClientId = serverClientId;
    }

    /**
     * Lacks the no-argument constructor and requestIdToken that Play services' builder has.
     */
    public static final class Builder {
        private final List<String> scopes;
        private boolean email, profile;
        private String serverClientId;

        public Builder(GoogleSignInOptions base) {
            scopes = new ArrayList<>(base.scopes);
            email = base.email;
            profile = base.profile;
            serverClientId = base.serverClientId;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope.getScopeUri());
            for (Scope s : more) scopes.add(s.getScopeUri());
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) throw new IllegalArgumentException("serverClientId");
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            // Play services copies the scopes here, but this passes the builder's own list, so
            // scopes requested after build() also show in options already built.
            return new GoogleSignInOptions(scopes, email, profile, serverClientId);
        }
    }
}
