package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import com.unity3d.ads.adplayer.WebViewAdPlayer$$ExternalSyntheticLambda7;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Base for renderer failures. The retry and report flags are fixed when each error is constructed.
 */
public abstract class RendererError {
    /**
     * Built on first access under a lock, then reused.
     */
    public static final SynchronizedLazyImpl ALL = LazyKt__LazyJVMKt.lazy(new WebViewAdPlayer$$ExternalSyntheticLambda7(4));

    @NotNull
    public final String name;
    public final boolean isRetryable;
    public final boolean isReportable;

    public RendererError(@NotNull String name, boolean isRetryable, boolean isReportable) {
        this.name = name;
        this.isRetryable = isRetryable;
        this.isReportable = isReportable;
    }

    /**
     * Subclasses override this, and some ignore the name passed to the constructor.
     */
    @NotNull
    public String getName() {
        return this.name;
    }
}
