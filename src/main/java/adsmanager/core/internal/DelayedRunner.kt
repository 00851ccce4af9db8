/*
 * Schedules cancellable delayed actions; post routes an action through schedule with zero delay.
 */
package adsmanager.core.internal

/** Delayed execution. */
internal fun interface DelayedRunner {
    fun schedule(delayMs: Long, action: () -> Unit): DelayedHandle

    fun post(action: () -> Unit) {
        schedule(0L, action)
    }
}
