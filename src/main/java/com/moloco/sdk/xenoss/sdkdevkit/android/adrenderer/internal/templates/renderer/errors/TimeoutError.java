/*
 * Abstract base for timeouts: retryable true, reportable false, with getName returning the message
 * it was built with.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;

public abstract class TimeoutError extends RendererError {
    @NotNull
    public final String errorMessage;

    public TimeoutError(String errorMessage) {
        super(errorMessage, true, false);
        this.errorMessage = errorMessage;
    }

    @Override
    @NotNull
    public final String getName() {
        return this.errorMessage;
    }
}
