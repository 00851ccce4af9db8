package com.beltatia.platform.services.configuration

/**
 * Schedules configuration work.
 *
 * These are the two kinds of scheduled work Configuration needs: one-shot timed work and
 * background work.
 */
interface ConfigurationScheduler {
    /**
     * Schedules [work] to run after [seconds] seconds.
     */
    fun schedule(seconds: Double, work: () -> Unit): () -> Unit

    /** Runs [work] on a background thread. */
    fun runInBackground(work: () -> Unit)
}
