/*
 * Singleton for a connection timeout, classed under TimeoutError rather than ConnectionError,
 * though both bases set retryable true and reportable false. getName returns the net::-prefixed
 * message and toString the bare code.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionTimedOutError extends TimeoutError {
    @NotNull
    public static final ConnectionTimedOutError INSTANCE;

    public ConnectionTimedOutError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Equality is by type only, which pairs with the constant hashCode below.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof ConnectionTimedOutError;
        }
    }

    public int hashCode() {
        return -56384004;
    }

    @NotNull
    public String toString() {
        return "ERR_CONNECTION_TIMED_OUT";
    }

    static {
        ConnectionTimedOutError instance = new ConnectionTimedOutError("net::ERR_CONNECTION_TIMED_OUT");
        INSTANCE = instance;
    }
}
