// Stand-in for the Facebook SDK's com.facebook.AccessToken (an AAR, not on Maven Central): the values a login
// result carries.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
