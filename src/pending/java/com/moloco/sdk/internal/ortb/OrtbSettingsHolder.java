/*
 * Exposes the settings as one static value, built once under synchronization when first read.
 */
package com.moloco.sdk.internal.ortb;

import com.inmobi.media.yb$$ExternalSyntheticLambda0;

import kotlin.SynchronizedLazyImpl;
import kotlin.text.UStringsKt;

public abstract class OrtbSettingsHolder {

    public static final SynchronizedLazyImpl settings = UStringsKt.lazy(new yb$$ExternalSyntheticLambda0(17));
}
