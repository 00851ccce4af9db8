/*
 * Lookup table that a switch over StaticAdErrorCode reads, filled once at class initialization:
 * entries 0 through 4 get 1 through 5, and the rest keep 0. Each store sits in its own try, so a
 * NoSuchFieldError from a missing enum constant skips only that entry.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors;

// Lookup table from StaticAdErrorCode ordinals to switch branch numbers.
public abstract class StaticAdErrorSwitchMap {
    public static final int[] $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$errors$StaticAdErrorCode;

    static {
        int[] map = new int[StaticAdErrorCode.values().length];
        try {
            // For example, if reading the constant fails, map[0] stays 0 and the next block still
            // runs.
            StaticAdErrorCode code = StaticAdErrorCode.STATIC_AD_UNKNOWN_ERROR;
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            StaticAdErrorCode code = StaticAdErrorCode.STATIC_AD_UNKNOWN_ERROR;
            map[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            StaticAdErrorCode code = StaticAdErrorCode.STATIC_AD_UNKNOWN_ERROR;
            map[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            StaticAdErrorCode code = StaticAdErrorCode.STATIC_AD_UNKNOWN_ERROR;
            map[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            StaticAdErrorCode code = StaticAdErrorCode.STATIC_AD_UNKNOWN_ERROR;
            map[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$errors$StaticAdErrorCode = map;
    }
}
