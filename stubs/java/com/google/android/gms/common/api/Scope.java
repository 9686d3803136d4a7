// Stand-in for Google Play services' Scope: an OAuth 2.0 scope asked for at sign-in.
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String scopeUri) {
        if (scopeUri == null || scopeUri.trim().isEmpty()) throw new IllegalArgumentException("scopeUri must not be empty");
        this.uri = scopeUri;
    }

    public String getScopeUri() {
        return uri;
    }
}
