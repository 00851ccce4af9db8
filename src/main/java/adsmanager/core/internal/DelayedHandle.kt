package adsmanager.core.internal

/** Cancellation handle for a delayed action. */
internal fun interface DelayedHandle {
    /**
     * Obtained from DelayedRunner.schedule; calling it drops that scheduled action.
     */
    fun cancel()
}
