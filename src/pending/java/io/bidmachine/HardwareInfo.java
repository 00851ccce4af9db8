/*
 * Stores and reads per-device hardware strings in the SDK's shared preferences. Both methods build
 * the same key from the caller's string and the device model, so a value written by
 * putHardwareInfo is read back by getHardwareInfo only with the same string on the same device
 * model.
 */
package io.bidmachine;

import android.content.Context;
import android.os.Build;

import com.apm.insight.l.h$$ExternalSyntheticOutline0;

import io.bidmachine.util.UtilsKt;

public final class HardwareInfo {
    /**
     * Manufacturer and model joined with no separator; manufacturer "acme" and model "X1" give
     * "acmeX1".
     */
    public static final String deviceModel = Build.MANUFACTURER + Build.MODEL;

    public static String getHardwareInfo(Context context, String str) {
        String key = h$$ExternalSyntheticOutline0.m(str).append(deviceModel).toString();
        // Returns null when no entry exists under the prefixed key.
        return UtilsKt.optStringOrNull(SdkHeaders.getPreferences(context), "hw_info_" + key, null);
    }

    public static void putHardwareInfo(Context context, String str, String str2) {
        String key = h$$ExternalSyntheticOutline0.m(str).append(deviceModel).toString();
        // Uses the same "hw_info_" prefix and key as getHardwareInfo so the stored value can be
        // read back.
        UtilsKt.putStringOrRemove(SdkHeaders.getPreferences(context), "hw_info_" + key, str2);
    }
}
