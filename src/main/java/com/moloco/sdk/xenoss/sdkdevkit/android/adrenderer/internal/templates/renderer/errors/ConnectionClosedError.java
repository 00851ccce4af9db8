/*
 * Singleton for a closed connection under ConnectionError, so it is retryable and not reportable.
 * toString drops the net:: prefix that getName keeps, so output by name and by toString differ.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionClosedError extends ConnectionError {
    @NotNull
    public static final ConnectionClosedError INSTANCE;

    public ConnectionClosedError(String errorMessage) {
        super(errorMessage);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof ConnectionClosedError;
        }
    }

    public int hashCode() {
        return -219055663;
    }

    @NotNull
    public String toString() {
        return "ERR_CONNECTION_CLOSED";
    }

    static {
        // INSTANCE is built in the static initializer, so it is ready the first time the class is
        // initialized, including when RendererError.ALL reads it.
        ConnectionClosedError instance = new ConnectionClosedError("net::ERR_CONNECTION_CLOSED");
        INSTANCE = instance;
    }
}
