/*
 * Catch-all singleton for renderer failures with no specific type, not retryable but reportable.
 * It keeps the base getName, so its name is the UNKNOWN string given at creation, while toString
 * returns a different label.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnknownRendererError extends RendererError {
    @NotNull
    public static final UnknownRendererError INSTANCE;

    public UnknownRendererError(String name, boolean isRetryable, boolean isReportable) {
        super(name, isRetryable, isReportable);
    }

    /**
     * Equality is by type only, consistent with the constant hashCode.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof UnknownRendererError;
        }
    }

    public int hashCode() {
        return -2068672870;
    }

    @NotNull
    public String toString() {
        return "UndocumentedTemplateError";
    }

    static {
        UnknownRendererError instance = new UnknownRendererError("UNKNOWN", false, true);
        INSTANCE = instance;
    }
}
