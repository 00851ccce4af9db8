/*
 * Gson-mapped product list plus the SKUs reported unavailable, which default to an empty list when
 * omitted.
 */
package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName

internal data class ProductsPayload(
    @SerializedName("products")
    val products: List<ProductPayload>,
    @SerializedName("unavailableProducts")
    val unavailableProducts: List<String> = emptyList()
)
