/*
 * Static lookup table that a switch over MraidErrorCode reads, mapping an enum position to a
 * branch number. The array is sized from the current count of enum constants and filled at class
 * initialization. Each entry is set inside its own try, so a NoSuchFieldError, which the JVM
 * raises when a referenced enum constant is absent at run time, skips only that entry and leaves
 * it 0.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors;

// Lookup table from MraidErrorCode ordinals to switch branch numbers.
public abstract class MraidErrorSwitchMap {
    /**
     * Entry i holds i + 1 for i from 0 to 13, so map[0] is 1 and map[13] is 14; any entry left
     * unset keeps Java's default 0.
     */
    public static final int[] $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$errors$MraidErrorCode;

    static {
        int[] map = new int[MraidErrorCode.values().length];
        try {
            // Reading the enum constant is the step that can throw NoSuchFieldError; if it does,
            // the store on the next line is skipped.
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[5] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[6] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[7] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[8] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[9] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[10] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[11] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[12] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            MraidErrorCode code = MraidErrorCode.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR;
            map[13] = 14;
        } catch (NoSuchFieldError ignored) {}
        // The field is assigned only after all entries are set, so anything reading it after class
        // initialization sees the full table.
        $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$errors$MraidErrorCode = map;
    }
}
