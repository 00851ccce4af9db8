package com.moloco.sdk.internal.error.api;

import kotlin.jvm.functions.Function0;

/**
 * A function that returns null.
 */
public final class NullResultFunction implements Function0 {

    /**
     * The singleton instance of the function.
     */
    public static final NullResultFunction INSTANCE = new NullResultFunction();

    /**
     * Returns null.
     *
     * @return null
     */
    @Override
    public final Object invoke() {
        // Holds no state, so the single INSTANCE can be shared by all callers.
        return null;
    }
}
