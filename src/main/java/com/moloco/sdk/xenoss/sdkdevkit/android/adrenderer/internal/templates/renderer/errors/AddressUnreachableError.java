/*
 * Singleton renderer error for an unreachable address. As a NetworkError2 it is flagged retryable
 * and not reportable. getName returns the full net::-prefixed message, while toString gives the
 * bare code without the prefix.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddressUnreachableError extends NetworkError2 {
    @NotNull
    public static final AddressUnreachableError INSTANCE;

    public AddressUnreachableError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Equality is by type alone, so a separately constructed instance with another message still
     * equals INSTANCE.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof AddressUnreachableError;
        }
    }

    public int hashCode() {
        return -557181147;
    }

    @NotNull
    public String toString() {
        return "ERR_ADDRESS_UNREACHABLE";
    }

    static {
        AddressUnreachableError instance = new AddressUnreachableError("net::ERR_ADDRESS_UNREACHABLE");
        INSTANCE = instance;
    }
}
