/*
 * Singleton for a general timeout, sharing the TimeoutError base with the connection timeout, so
 * it is retryable and not reportable.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimedOutError extends TimeoutError {
    @NotNull
    public static final TimedOutError INSTANCE;

    public TimedOutError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Does not match ConnectionTimedOutError, even though both extend TimeoutError, because the
     * check is on this exact type.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof TimedOutError;
        }
    }

    public int hashCode() {
        return 389383759;
    }

    @NotNull
    public String toString() {
        return "ERR_TIMED_OUT";
    }

    static {
        TimedOutError instance = new TimedOutError("net::ERR_TIMED_OUT");
        INSTANCE = instance;
    }
}
