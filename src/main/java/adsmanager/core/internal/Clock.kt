package adsmanager.core.internal

/** Time source in milliseconds. */
internal interface Clock {
    /**
     * The epoch is left to the implementation, so compare only readings from one clock.
     */
    fun nowMs(): Long
}
