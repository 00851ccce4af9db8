package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName

/** The product configurations registered by the game. */
internal data class ProductConfigsPayload(

    @SerializedName("products")
    val products: List<ProductConfigPayload>? = null
)
