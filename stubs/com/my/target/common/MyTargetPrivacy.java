/* Stand-in for the myTarget SDK (com.my.target, an outside ad SDK, not rebuilt): only the members the brirarix mytarget adapter calls. */
package com.my.target.common;

/** The user's privacy settings: each is told as it is set. */
public final class MyTargetPrivacy {
    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        System.out.println("[mytarget] user consent " + consent);
    }

    public static void setUserAgeRestricted(boolean restricted) {
        System.out.println("[mytarget] user age restricted " + restricted);
    }
}
