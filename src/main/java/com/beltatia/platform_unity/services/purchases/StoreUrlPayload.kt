package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName

/**
 * Envelope carrying a store URL.
 */
internal data class StoreUrlPayload(
    @SerializedName("storeUrl")
    val storeUrl: String
)
