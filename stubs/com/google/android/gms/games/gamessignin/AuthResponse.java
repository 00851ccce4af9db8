// Stand-in for Google Play Games Services' com.google.android.gms.games.gamessignin.AuthResponse (not on Maven Central): an auth code and the scopes granted.
package com.google.android.gms.games.gamessignin;

import java.util.List;

public final class AuthResponse {
    private final String authCode;
    private final List<AuthScope> grantedScopes;

    public AuthResponse(String authCode, List<AuthScope> grantedScopes) {
        this.authCode = authCode;
        this.grantedScopes = grantedScopes;
    }

    public String getAuthCode() {
        return authCode;
    }

    public List<AuthScope> getGrantedScopes() {
        return grantedScopes;
    }
}
