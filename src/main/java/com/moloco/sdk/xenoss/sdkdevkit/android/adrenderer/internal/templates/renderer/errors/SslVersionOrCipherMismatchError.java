/*
 * Singleton for a TLS version or cipher mismatch. From SslError it inherits the non-retryable,
 * reportable flags and a getName that returns the stored message. equals, hashCode and toString
 * depend only on the type, never on the message.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SslVersionOrCipherMismatchError extends SslError {
    @NotNull
    public static final SslVersionOrCipherMismatchError INSTANCE;

    public SslVersionOrCipherMismatchError(String errorMessage) {
        super(errorMessage);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof SslVersionOrCipherMismatchError;
        }
    }

    public int hashCode() {
        return 516103234;
    }

    @NotNull
    public String toString() {
        return "ERR_SSL_VERSION_OR_CIPHER_MISMATCH";
    }

    static {
        SslVersionOrCipherMismatchError instance = new SslVersionOrCipherMismatchError("net::ERR_SSL_VERSION_OR_CIPHER_MISMATCH");
        INSTANCE = instance;
    }
}
