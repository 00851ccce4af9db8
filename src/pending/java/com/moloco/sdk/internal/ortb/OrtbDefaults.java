package com.moloco.sdk.internal.ortb;

import com.inmobi.media.mk$$ExternalSyntheticLambda0;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

/**
 * Lazily created default values for optional OpenRTB fields.
 */
public abstract class OrtbDefaults {
    /**
     * Built once on first access; concurrent first reads share one instance.
     */
    public static final SynchronizedLazyImpl lazyDefaults = LazyKt__LazyJVMKt.lazy(new mk$$ExternalSyntheticLambda0(24));
}
