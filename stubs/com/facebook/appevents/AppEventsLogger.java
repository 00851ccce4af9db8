// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (not on Maven Central): only the member
// the project calls. The anonymous device id is a random UUID kept for the life of the process.
package com.facebook.appevents;

import android.content.Context;

import java.util.UUID;

public class AppEventsLogger {
    private static final String ANONYMOUS_ID = UUID.randomUUID().toString();

    public static String getAnonymousAppDeviceGUID(Context context) {
        return ANONYMOUS_ID;
    }
}
