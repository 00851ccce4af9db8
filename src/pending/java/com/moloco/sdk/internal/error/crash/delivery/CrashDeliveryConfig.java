/*
 * Holds two replaceable static callbacks for delivery success and failure; volatile, so
 * reassignments become visible across threads.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import com.inmobi.media.di$$ExternalSyntheticLambda0;

import kotlin.jvm.functions.Function1;

public abstract class CrashDeliveryConfig {

    public static volatile Function1 onSuccess = new di$$ExternalSyntheticLambda0(9);

    public static volatile Function1 onFailure = new di$$ExternalSyntheticLambda0(10);
}
