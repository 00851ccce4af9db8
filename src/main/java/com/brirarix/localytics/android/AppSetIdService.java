package com.brirarix.localytics.android;

/**
 * Holds the app set id once it is known; null until then.
 */
public final class AppSetIdService {
    private static volatile String appSetId;

    private AppSetIdService() {
    }

    public static String getAppSetId() {
        return appSetId;
    }
}
