/*
 * Contract for a provider that accepts an InterstitialListener to be attached to it.
 */
package com.eldatec.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.delivery.InterstitialListener

interface InterstitialProviderService {
    fun interstitialListener(interstitialListener: InterstitialListener)
}
