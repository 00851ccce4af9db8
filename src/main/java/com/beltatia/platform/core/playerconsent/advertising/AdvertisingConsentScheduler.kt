/*
 * Abstracts delayed task scheduling and returns a Cancellable handle so a pending task can be
 * withdrawn.
 */
package com.beltatia.platform.core.playerconsent.advertising

interface AdvertisingConsentScheduler {
    interface Cancellable {
        fun cancel()
    }

    fun schedule(delayMs: Long, task: () -> Unit): Cancellable
}
