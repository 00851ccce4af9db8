package com.beltatia.ageassurance

/**
 * Manages the runtime state of the advertising identifier swap.
 *
 * When enabled, [interceptGetId] returns a fake ad ID and [interceptIsLimitAdTrackingEnabled]
 * forces `isLimitAdTrackingEnabled` to `true`.
 */
class AdIdSwapper {
    /**
     * Volatile so a swap toggled on one thread is seen at once by interceptors running on any
     * other thread.
     */
    @Volatile
    private var isSwapEnabled: Boolean = false

    fun enableIdentifierSwap() {
        isSwapEnabled = true
    }

    fun disableIdentifierSwap() {
        isSwapEnabled = false
    }

    fun isIdentifierSwapEnabled(): Boolean = isSwapEnabled
}
