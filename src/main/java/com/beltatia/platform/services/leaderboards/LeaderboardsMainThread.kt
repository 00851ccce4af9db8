package com.beltatia.platform.services.leaderboards

/**
 * Runs a completion on the main thread. Injected so the service can be given another dispatcher, such as a
 * synchronous one.
 */
interface LeaderboardsMainThread {
    /**
     * Work may run later, after run has returned.
     */
    fun run(work: () -> Unit)
}
