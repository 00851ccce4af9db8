/*
 * Base for renderer errors, carrying a message plus flags saying whether the failed render may be
 * retried and whether the error can be dismissed; subclasses pass these values through the
 * constructor.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import coil.util._Collections;

import com.moloco.sdk.service_locator.a$e$$ExternalSyntheticLambda4;

import kotlin.SynchronizedLazyImpl;

public abstract class RenderError {
    /**
     * Static, so one value is shared by every subclass and is built once, on first access.
     */
    public static final SynchronizedLazyImpl lazyValue = _Collections.lazy(new a$e$$ExternalSyntheticLambda4(26));
    public final String message;
    public final boolean retryable;
    public final boolean dismissible;

    public RenderError(String str, boolean z, boolean z2) {
        this.message = str;
        this.retryable = z;
        this.dismissible = z2;
    }

    public String getMessage() {
        return this.message;
    }
}
