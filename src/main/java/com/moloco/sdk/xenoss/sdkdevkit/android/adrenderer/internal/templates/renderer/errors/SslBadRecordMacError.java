/*
 * Singleton for a bad record MAC alert during TLS, under SslError, which marks it not retryable
 * but reportable.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SslBadRecordMacError extends SslError {
    @NotNull
    public static final SslBadRecordMacError INSTANCE;

    public SslBadRecordMacError(String errorMessage) {
        super(errorMessage);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof SslBadRecordMacError;
        }
    }

    public int hashCode() {
        return 1157822157;
    }

    @NotNull
    public String toString() {
        // Returns the bare code; getName returns the same text with the net:: prefix.
        return "ERR_SSL_BAD_RECORD_MAC_ALERT";
    }

    static {
        // This is the instance listed in RendererError.ALL.
        SslBadRecordMacError instance = new SslBadRecordMacError("net::ERR_SSL_BAD_RECORD_MAC_ALERT");
        INSTANCE = instance;
    }
}
