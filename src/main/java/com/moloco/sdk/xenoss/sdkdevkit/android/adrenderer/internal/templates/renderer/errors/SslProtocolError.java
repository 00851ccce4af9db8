/*
 * Singleton for a generic TLS protocol failure. SslError makes it non-retryable and reportable,
 * and getName returns the net::-prefixed message.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SslProtocolError extends SslError {
    @NotNull
    public static final SslProtocolError INSTANCE;

    public SslProtocolError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Equality ignores the message, matching the fixed hashCode below.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof SslProtocolError;
        }
    }

    public int hashCode() {
        return -715617482;
    }

    @NotNull
    public String toString() {
        return "ERR_SSL_PROTOCOL_ERROR";
    }

    static {
        SslProtocolError instance = new SslProtocolError("net::ERR_SSL_PROTOCOL_ERROR");
        INSTANCE = instance;
    }
}
