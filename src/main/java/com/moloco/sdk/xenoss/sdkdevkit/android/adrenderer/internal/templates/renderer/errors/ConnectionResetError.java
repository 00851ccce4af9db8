/*
 * Singleton for a reset connection. It inherits retryable true and reportable false from
 * ConnectionError, and getName yields the net::-prefixed message passed here.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionResetError extends ConnectionError {
    @NotNull
    public static final ConnectionResetError INSTANCE;

    public ConnectionResetError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Any ConnectionResetError equals any other, even one constructed with a different message
     * whose getName differs.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof ConnectionResetError;
        }
    }

    public int hashCode() {
        return 976412714;
    }

    @NotNull
    public String toString() {
        return "ERR_CONNECTION_RESET";
    }

    static {
        ConnectionResetError instance = new ConnectionResetError("net::ERR_CONNECTION_RESET");
        INSTANCE = instance;
    }
}
