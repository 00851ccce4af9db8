package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.purchases.ProductConfiguration

/** One product configuration arriving from the game. */
internal data class ProductConfigPayload(

    @SerializedName("sku")
    val sku: String? = null,

    @SerializedName("productType")
    val productType: Int = ProductTypeWire.UNKNOWN
) {
    /**
     * The product registration for the payload, or null when the product type is unknown
     * (the product then stays unregistered).
     */
    fun toProductConfiguration(): ProductConfiguration? =
        ProductTypeWire.configurationOf(sku.orEmpty(), productType)
}
