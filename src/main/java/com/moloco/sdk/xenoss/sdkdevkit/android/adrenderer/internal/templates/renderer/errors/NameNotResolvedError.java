/*
 * Singleton for a host name that failed to resolve, flagged retryable and not reportable through
 * NetworkError2. equals, hashCode and toString follow the same type-only, constant-hash,
 * prefix-free pattern as the other singletons.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NameNotResolvedError extends NetworkError2 {
    @NotNull
    public static final NameNotResolvedError INSTANCE;

    public NameNotResolvedError(String errorMessage) {
        super(errorMessage);
    }

    // All instances are treated as equal
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof NameNotResolvedError;
        }
    }

    @Override
    public int hashCode() {
        // A fixed value is valid here because equals ignores the message.
        return -1297026924;
    }

    @Override
    @NotNull
    public String toString() {
        return "ERR_NAME_NOT_RESOLVED";
    }

    static {
        NameNotResolvedError instance = new NameNotResolvedError("net::ERR_NAME_NOT_RESOLVED");
        INSTANCE = instance;
    }
}
