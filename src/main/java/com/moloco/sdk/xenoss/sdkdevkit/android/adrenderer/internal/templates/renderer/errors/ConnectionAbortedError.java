/*
 * Singleton for an aborted connection. As a ConnectionError it is retryable and not reported, and
 * getName returns the net::-prefixed message stored at construction.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionAbortedError extends ConnectionError {
    @NotNull
    public static final ConnectionAbortedError INSTANCE;

    public ConnectionAbortedError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Matches any ConnectionAbortedError regardless of its message, so only the type decides
     * equality.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof ConnectionAbortedError;
        }
    }

    public int hashCode() {
        return -262105110;
    }

    @NotNull
    public String toString() {
        return "ERR_CONNECTION_ABORTED";
    }

    static {
        ConnectionAbortedError instance = new ConnectionAbortedError("net::ERR_CONNECTION_ABORTED");
        INSTANCE = instance;
    }
}
