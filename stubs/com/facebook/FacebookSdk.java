// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (an AAR, not on Maven Central): no Facebook app is set up
// for this program, so the SDK never initializes.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static boolean isFullyInitialized() {
        return false;
    }
}
