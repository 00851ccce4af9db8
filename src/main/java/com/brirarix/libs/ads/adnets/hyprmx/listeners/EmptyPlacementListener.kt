/*
 * Gives every PlacementListener callback an empty default body, so an implementer overrides only
 * the callbacks it handles and the SDK's other calls do nothing.
 */
package com.brirarix.libs.ads.adnets.hyprmx.listeners

import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementListener

internal interface EmptyPlacementListener : PlacementListener {
    /**
     * The cache listener and the display listener each override a different subset of these.
     */
    override fun onAdAvailable(placement: Placement) { /* Empty */ }
    override fun onAdClosed(placement: Placement, finished: Boolean) { /* Empty */ }
    override fun onAdDisplayError(placement: Placement, error: HyprMXErrors) { /* Empty */ }
    override fun onAdNotAvailable(placement: Placement) { /* Empty */ }
    override fun onAdStarted(placement: Placement) { /* Empty */ }
}
