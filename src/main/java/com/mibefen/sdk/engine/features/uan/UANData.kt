package com.mibefen.sdk.engine.features.uan

import org.json.JSONObject

/**
 * One kind of ad the SDK could not monitor (UAN): why, on which network and version, for which
 * presentation format, how many times and when last. Written from its callers (UANDataHandler,
 * UanEventsRequest).
 */
data class UANData(
    val failureReason: UANFailureReason?,
    val description: String,
    val presentationAdFormat: Int,
    val adNetworkVersion: String,
    val adNetwork: Int,
    val quantity: Int = 1,
    val timestamp: Long = System.currentTimeMillis(),
) {
    fun serialize(): JSONObject = JSONObject()
        .put("fr", failureReason?.toString())
        .put("desc", description)
        .put("p_a_f", presentationAdFormat)
        .put("an_ver", adNetworkVersion)
        .put("an", adNetwork)
        .put("quantity", quantity)
        .put("ts", timestamp)
}
