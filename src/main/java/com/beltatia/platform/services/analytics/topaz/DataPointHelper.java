package com.beltatia.platform.services.analytics.topaz;

import android.os.Build;

/**
 * Device values written into data points.
 */
public class DataPointHelper {
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
