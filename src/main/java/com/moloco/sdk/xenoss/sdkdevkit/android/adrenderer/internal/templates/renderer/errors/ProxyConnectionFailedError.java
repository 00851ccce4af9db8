/*
 * Singleton for a failed proxy connection, extending RendererError directly with retry off and
 * reporting on, unlike the network bases, which retry. getName is final and returns a literal
 * equal to the name used for INSTANCE, so a name passed to another constructor call is stored in
 * the name field but never returned by getName.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProxyConnectionFailedError extends RendererError {
    @NotNull
    public static final ProxyConnectionFailedError INSTANCE;

    public ProxyConnectionFailedError(String name, boolean isRetryable, boolean isReportable) {
        super(name, isRetryable, isReportable);
    }

    @Override
    @NotNull
    public final String getName() {
        return "net::ERR_PROXY_CONNECTION_FAILED";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof ProxyConnectionFailedError;
        }
    }

    @Override
    public int hashCode() {
        return 120626217;
    }

    @Override
    @NotNull
    public String toString() {
        return "ERR_PROXY_CONNECTION_FAILED";
    }

    static {
        ProxyConnectionFailedError instance = new ProxyConnectionFailedError("net::ERR_PROXY_CONNECTION_FAILED", false, true);
        INSTANCE = instance;
    }
}
