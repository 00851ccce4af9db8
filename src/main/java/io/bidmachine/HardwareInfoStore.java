/*
 * Reads and writes a hardware info string in the SDK preferences, under a key built from the
 * caller's id plus the device manufacturer and model.
 */
package io.bidmachine;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.util.UtilsKt;

public final class HardwareInfoStore {

    /**
     * Manufacturer and model are joined with no separator, and both the getter and the setter
     * append this same suffix, so they always address the same key.
     */
    public static final String deviceModel = Build.MANUFACTURER + Build.MODEL;

    @Nullable
    public static String getHwInfo(@NonNull Context context, @NonNull String id) {
        String key = "hw_info_" + id + deviceModel;
        return UtilsKt.optStringOrNull(PrefsProvider.getPreferences(context), key, null);
    }

    public static void putHwInfo(@NonNull Context context, @NonNull String id, @Nullable String hwInfo) {
        String key = "hw_info_" + id + deviceModel;
        UtilsKt.putStringOrRemove(PrefsProvider.getPreferences(context), key, hwInfo);
    }

}
