package com.moloco.sdk.internal.services.init;

/** Initialization failed for the given reason. */
public final class InitError extends InitState {
    public final InitFailureReason cause;

    /**
     * The cause is stored as given; a null reason is not rejected.
     */
    public InitError(InitFailureReason cause) {
        this.cause = cause;
    }
}
