/*
 * Singleton renderer error for an invalid certificate authority, built directly on RendererError
 * with retry off and reporting on. getName is overridden to a literal that matches the name used
 * for INSTANCE, so it ignores whatever name another constructor call passes.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CertAuthorityInvalidError extends RendererError {
    @NotNull
    public static final CertAuthorityInvalidError INSTANCE;

    public CertAuthorityInvalidError(String name, boolean isRetryable, boolean isReportable) {
        super(name, isRetryable, isReportable);
    }

    @Override
    @NotNull
    public final String getName() {
        return "net::ERR_CERT_AUTHORITY_INVALID";
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof CertAuthorityInvalidError;
        }
    }

    /**
     * The constant hash matches the type-only equals, so every instance lands in the same bucket.
     */
    public int hashCode() {
        return -932810174;
    }

    @NotNull
    public String toString() {
        return "ERR_CERT_AUTHORITY_INVALID";
    }

    static {
        CertAuthorityInvalidError instance = new CertAuthorityInvalidError("net::ERR_CERT_AUTHORITY_INVALID", false, true);
        INSTANCE = instance;
    }
}
