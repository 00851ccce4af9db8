/*
 * Drives one HyprMX placement through loading and showing, switching its placement listener from
 * the cache listener during load to a display listener before show.
 */
package com.brirarix.libs.ads.adnets.hyprmx

import com.hyprmx.android.sdk.placement.Placement
import com.brirarix.libs.ads.adnets.hyprmx.listeners.PlacementCacheListener
import com.brirarix.libs.ads.adnets.hyprmx.listeners.PlacementDisplayListener

internal class DefaultPlacementHandler(
    private val ad: Placement,
    private val cacheListener: PlacementCacheListener
) : PlacementHandler {

    override fun load() {
        ad.setPlacementListener(cacheListener)
        ad.loadAd()
    }

    /**
     * Call this after load() and before show(), because it replaces the cache listener set during
     * load.
     */
    override fun setDisplayListener(listener: PlacementDisplayListener) {
        ad.setPlacementListener(listener)
    }

    override fun isAdReady() = ad.isAdAvailable()

    override fun show() {
        ad.showAd()
    }
}
