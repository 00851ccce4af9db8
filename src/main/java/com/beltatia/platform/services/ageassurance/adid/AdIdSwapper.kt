package com.beltatia.platform.services.ageassurance.adid

/**
 * Switch for the advertising identifier swap. Until [enableIdentifierSwap] runs,
 * this switch leaves reads of the advertising identifier unswapped.
 */
class AdIdSwapper {
    /**
     * Volatile so a switch flipped on one thread is seen at once by intercept hooks reading on
     * other threads.
     */
    @Volatile
    private var isSwapEnabled = false

    fun enableIdentifierSwap() {
        isSwapEnabled = true
    }

    fun disableIdentifierSwap() {
        isSwapEnabled = false
    }

    /** Whether reads of the advertising identifier are replaced by the zeroed identifier. */
    val isIdentifierSwapEnabled: Boolean
        get() = isSwapEnabled
}
