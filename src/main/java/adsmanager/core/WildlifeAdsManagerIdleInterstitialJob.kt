package adsmanager.core

import kotlinx.coroutines.delay

/**
 * Waits out the idle period of [delayMs] and then runs [action].
 */
private suspend fun idleInterstitialJob(delayMs: Long, action: () -> Unit) {
    // If the coroutine is cancelled during this delay, action never runs.
    delay(delayMs)
    action()
}
