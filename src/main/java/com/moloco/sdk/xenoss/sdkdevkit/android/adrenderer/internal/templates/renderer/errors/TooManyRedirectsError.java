/*
 * Singleton for too many redirects, extending RendererError directly and created with both
 * retryable and reportable set to true. getName returns a fixed literal equal to the name given
 * when INSTANCE is created.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TooManyRedirectsError extends RendererError {
    @NotNull
    public static final TooManyRedirectsError INSTANCE;

    public TooManyRedirectsError(String name, boolean isRetryable, boolean isReportable) {
        super(name, isRetryable, isReportable);
    }

    @Override
    @NotNull
    public final String getName() {
        return "net::ERR_TOO_MANY_REDIRECTS";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof TooManyRedirectsError;
        }
    }

    @Override
    public int hashCode() {
        return -1800342769;
    }

    @Override
    @NotNull
    public String toString() {
        return "ERR_TOO_MANY_REDIRECTS";
    }

    static {
        TooManyRedirectsError instance = new TooManyRedirectsError("net::ERR_TOO_MANY_REDIRECTS", true, true);
        INSTANCE = instance;
    }
}
