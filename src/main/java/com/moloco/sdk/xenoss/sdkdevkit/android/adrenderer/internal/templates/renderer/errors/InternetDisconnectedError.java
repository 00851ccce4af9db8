/*
 * Singleton for a lost internet connection, built on NetworkError2, which sets retryable true and
 * reportable false and returns the stored message from getName.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InternetDisconnectedError extends NetworkError2 {
    @NotNull
    public static final InternetDisconnectedError INSTANCE;

    public InternetDisconnectedError(String errorMessage) {
        super(errorMessage);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof InternetDisconnectedError;
        }
    }

    public int hashCode() {
        return 909214677;
    }

    @NotNull
    public String toString() {
        return "ERR_INTERNET_DISCONNECTED";
    }

    static {
        // The message passed here is what getName returns; toString returns the same code without
        // the net:: prefix.
        InternetDisconnectedError instance = new InternetDisconnectedError("net::ERR_INTERNET_DISCONNECTED");
        INSTANCE = instance;
    }
}
