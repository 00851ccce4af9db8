/*
 * Contract for loading, checking and showing an interstitial, with a separate listener for display
 * events.
 */
package com.brirarix.libs.ads.adnets.yandex.handlers

import com.brirarix.libs.ads.adnets.yandex.listeners.InterstitialDisplayListener

interface InterstitialHandler {
    fun load()
    fun setDisplayListener(listener: InterstitialDisplayListener)
    fun isAdReady(): Boolean
    fun show()
}
