/*
 * Keeps two swappable one-argument handlers, one for sending and one for formatting, each set to a
 * default instance when the class loads.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import com.inmobi.media.di$$ExternalSyntheticLambda0;

import kotlin.jvm.functions.Function1;

public abstract class CrashDeliveryHandlers {
    /**
     * Volatile, so a handler reassigned on one thread is seen by readers on other threads.
     */
    public static volatile Function1 sendHandler;
    public static volatile Function1 formatHandler;

    static {
        sendHandler = new di$$ExternalSyntheticLambda0(10);
        formatHandler = new di$$ExternalSyntheticLambda0(11);
    }
}
