/*
 * Per-placement operations the provider uses to load, check readiness of, and show an interstitial
 * or rewarded ad.
 */
package com.brirarix.libs.ads.adnets.hyprmx

import com.brirarix.libs.ads.adnets.hyprmx.listeners.PlacementDisplayListener

internal interface PlacementHandler {
    fun isAdReady(): Boolean
    fun load()
    fun setDisplayListener(listener: PlacementDisplayListener)
    fun show()
}
