/*
 * Singleton for a refused connection; ConnectionError makes it retryable and unreported. Equality
 * is by class and hashCode is a fixed constant, which keeps the two consistent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionRefusedError extends ConnectionError {
    @NotNull
    public static final ConnectionRefusedError INSTANCE;

    public ConnectionRefusedError(String errorMessage) {
        super(errorMessage);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof ConnectionRefusedError;
        }
    }

    public int hashCode() {
        return 2018219755;
    }

    @NotNull
    public String toString() {
        // Returns the short code without the net:: prefix that getName returns.
        return "ERR_CONNECTION_REFUSED";
    }

    static {
        ConnectionRefusedError instance = new ConnectionRefusedError("net::ERR_CONNECTION_REFUSED");
        INSTANCE = instance;
    }
}
