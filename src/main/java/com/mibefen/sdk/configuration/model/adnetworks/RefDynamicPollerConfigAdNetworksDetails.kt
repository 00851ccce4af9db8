package com.mibefen.sdk.configuration.model.adnetworks

import org.json.JSONObject

/**
 * How an inspector polls for something not in the ad yet, as the SDK's settings give it: the first
 * delay, how long it polls and how many tries pass before the delay doubles; what the settings leave
 * out keeps its default (what Unity's banner inspector polls with: 1 s, 3 s, 3). Written from its callers.
 */
class RefDynamicPollerConfigAdNetworksDetails private constructor(
    val initialDelayMS: Long,
    val timeoutMS: Long,
    val delayMultiplier: Int,
) {
    companion object {
        @JvmStatic
        fun fromJSONObject(json: JSONObject?): RefDynamicPollerConfigAdNetworksDetails =
            RefDynamicPollerConfigAdNetworksDetails(
                json?.optLong("id", 1000L) ?: 1000L,
                json?.optLong("to", 3000L) ?: 3000L,
                json?.optInt("dm", 3) ?: 3,
            )
    }
}
