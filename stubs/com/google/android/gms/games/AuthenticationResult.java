// Stand-in for Google Play Games Services' com.google.android.gms.games.AuthenticationResult (not on Maven Central): whether a player is signed in.
package com.google.android.gms.games;

public final class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
