package com.moloco.sdk.internal.error.crash.delivery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks invoked on crash report delivery, stored in volatile fields.
 */
public abstract class CrashDeliveryCallbacks {
    /**
     * Volatile so a replaced callback is seen on all threads; the default ignores its argument.
     */
    public static volatile Function1 sendCallback = value -> Unit.INSTANCE;
    public static volatile Function1 errorCallback = value -> Unit.INSTANCE;
}
