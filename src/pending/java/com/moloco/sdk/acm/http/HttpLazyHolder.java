/*
 * Exposes one static value, built once under synchronization the first time it is read.
 */
package com.moloco.sdk.acm.http;

import com.inmobi.media.yb$$ExternalSyntheticLambda0;

import kotlin.SynchronizedLazyImpl;
import kotlin.text.UStringsKt;

public abstract class HttpLazyHolder {

    public static final SynchronizedLazyImpl instance = UStringsKt.lazy(new yb$$ExternalSyntheticLambda0(8));
}
