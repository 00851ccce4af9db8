package com.eldatec.libs.ads.core.delivery

import java.util.Locale

/**
 * Real Time Bidding (RTB) configuration parameters
 *
 * @param mode the configuration mode. The SDK will fetch and send bids if this value is either "enabled" or "test"
 * @param applicationId identifier defining the kind of app the SDK is being integrated into
 * @param exchangeHost hostname of the exchange to which the SDK will connect to get and send bids
 */
data class RTBConfig(
    val mode: String,
    val applicationId: String,
    val exchangeHost: String = "exchange.adsdk.example:443"
) {
    /**
     * Trims and ignores case, so " Test " enables RTB too; any other mode, including an empty one,
     * disables it.
     */
    fun rtbEnabled(): Boolean =
        mode.lowercase(Locale.getDefault()).trim() == "enabled" || mode.lowercase(Locale.getDefault()).trim() == "test"
}
