/*
 * Carries an integer progress value as one InitState of the initialization flow.
 */
package com.moloco.sdk.internal.services.init;

/** Progress of initialization flow. */
public final class InitProgress extends InitState {
    public final int progress;

    public InitProgress(int progress) {
        this.progress = progress;
    }
}
