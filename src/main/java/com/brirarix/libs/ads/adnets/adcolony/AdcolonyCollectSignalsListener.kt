/*
 * Keeps the latest bidding signal string from AdColony, empty until the first success.
 */
package com.brirarix.libs.ads.adnets.adcolony

import com.adcolony.sdk.AdColonySignalsListener

class AdcolonyCollectSignalsListener : AdColonySignalsListener() {
    var signals: String = ""
        private set

    override fun onSuccess(signal: String?) {
        signals = signal ?: ""
    }
}
