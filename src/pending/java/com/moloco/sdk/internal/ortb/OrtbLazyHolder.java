/*
 * Holds one shared value that a synchronized lazy builds on first access, so concurrent first
 * reads build it only once.
 */
package com.moloco.sdk.internal.ortb;

import coil.util._Collections;

import com.inmobi.media.yb$$ExternalSyntheticLambda0;

import kotlin.SynchronizedLazyImpl;

public abstract class OrtbLazyHolder {
    public static final SynchronizedLazyImpl lazyValue = _Collections.lazy(new yb$$ExternalSyntheticLambda0(17));
}
