/*
 * Abstract base for network-level failures. It passes the message to RendererError as the name
 * with retryable true and reportable false, and getName returns that same message.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public abstract class NetworkError2 extends RendererError {
    public final String errorMessage;

    public NetworkError2(String errorMessage) {
        super(errorMessage, true, false);
        this.errorMessage = errorMessage;
    }

    @Override
    public final String getName() {
        return this.errorMessage;
    }
}
