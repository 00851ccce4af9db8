/*
 * Abstract base for TLS failures that fixes retryable to false and reportable to true, the reverse
 * of the connection, network and timeout bases, and returns the message as its name.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import org.jetbrains.annotations.NotNull;

public abstract class SslError extends RendererError {
    @NotNull
    public final String errorMessage;

    public SslError(String errorMessage) {
        super(errorMessage, false, true);
        this.errorMessage = errorMessage;
    }

    @Override
    @NotNull
    public final String getName() {
        return this.errorMessage;
    }
}
