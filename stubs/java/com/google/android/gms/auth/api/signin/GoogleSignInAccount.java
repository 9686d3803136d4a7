// Stand-in for Google Play services' GoogleSignInAccount: the account chosen on the stand-in account screen.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id, email, serverAuthCode;

    GoogleSignInAccount(String id, String email, String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    /** Null unless the options asked for the email. */
    public String getEmail() {
        return email;
    }

    /** Null unless the options asked for a server auth code. */
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
