/*
 * Abstract base for connection failures that fixes retryable to true and reportable to false and
 * reports the given message as its name.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;

public abstract class ConnectionError extends RendererError {
    @NotNull
    public final String errorMessage;

    public ConnectionError(@NotNull String errorMessage) {
        super(errorMessage, true, false);
        this.errorMessage = errorMessage;
    }

    @Override
    @NotNull
    public final String getName() {
        return this.errorMessage;
    }
}
