/*
 * Gson envelope wrapping the list of restored purchase payloads.
 */
package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName

internal data class RestoredPurchasesPayload(
    @SerializedName("purchases")
    val purchases: List<PurchasePayload>
)
