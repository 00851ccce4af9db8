// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (an AAR, not on Maven Central): the game initializes
// the SDK (sdkInitialize), which reads the application id the app's manifest names (com.facebook.sdk.ApplicationId);
// with one it is initialized and, as auto-initialization is on, fully initialized. Without one it never initializes.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            applicationId = metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
    }

    public static boolean isInitialized() {
        return applicationId != null;
    }

    public static boolean isFullyInitialized() {
        return isInitialized();
    }
}
