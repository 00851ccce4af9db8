package com.beltatia.platform.services.playerconsent.advertising

/**
 * Where the service's consent work runs and is scheduled: the main thread.
 */
interface AdvertisingConsentMainThread {

    /** Runs [block] on the main thread, directly if the caller already is there. */
    fun run(block: () -> Unit)

    /** Schedules [block] on the main thread after [delayMillis] milliseconds. */
    fun runAfter(delayMillis: Long, block: () -> Unit)
}
