/*
 * Singleton for a socket that is not connected, grouped under ConnectionError and so retryable and
 * not reportable.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SocketNotConnectedError extends ConnectionError {
    @NotNull
    public static final SocketNotConnectedError INSTANCE;

    public SocketNotConnectedError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Instances compare equal by type alone, so a check against INSTANCE with equals also matches
     * freshly constructed objects.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof SocketNotConnectedError;
        }
    }

    public int hashCode() {
        return 1961158189;
    }

    @NotNull
    public String toString() {
        return "ERR_SOCKET_NOT_CONNECTED";
    }

    static {
        SocketNotConnectedError instance = new SocketNotConnectedError("net::ERR_SOCKET_NOT_CONNECTED");
        INSTANCE = instance;
    }
}
