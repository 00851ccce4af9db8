/*
 * Carries a resolved product back to the game as a Gson-serialized record, each field taken
 * one-for-one from the platform's Product by the companion factory.
 */
package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.purchases.Product

/** A resolved product sent back to the game. */
internal data class ProductPayload(

    @SerializedName("sku")
    val sku: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("price")
    val price: String,

    @SerializedName("priceValue")
    val priceValue: Float,

    @SerializedName("currencyCode")
    val currencyCode: String,

    @SerializedName("productType")
    val productType: Int
) {
    /**
     * Builds the payload field by field from a Product; productType comes from productTypeValue,
     * so the game receives an integer rather than an enum name.
     */
    companion object {
        /** The resolved [product] built for the game. */
        fun from(product: Product): ProductPayload =
            ProductPayload(
                sku = product.sku,
                name = product.name,
                price = product.price,
                priceValue = product.priceValue,
                currencyCode = product.currencyCode,
                productType = product.productTypeValue
            )
    }
}
