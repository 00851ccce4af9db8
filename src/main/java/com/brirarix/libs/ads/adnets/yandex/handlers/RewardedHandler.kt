/*
 * The same load, readiness and show contract for rewarded ads, taking a rewarded display listener.
 */
package com.brirarix.libs.ads.adnets.yandex.handlers

import com.brirarix.libs.ads.adnets.yandex.listeners.RewardedDisplayListener

interface RewardedHandler {
    fun load()
    fun setDisplayListener(listener: RewardedDisplayListener)
    fun isAdReady(): Boolean
    fun show()
}
