package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName
import com.beltatia.platform_unity.utilities.bridging.BridgeError

/**
 * Single-SKU purchase failure envelope.
 */
internal data class PurchaseFailurePayload(
    @SerializedName("sku")
    val sku: String,
    @SerializedName("error")
    val error: BridgeError
)
