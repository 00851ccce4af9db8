package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName

/** A buy request arriving from the game. */
internal data class BuyRequestPayload(

    @SerializedName("sku")
    val sku: String? = null,

    @SerializedName("purchaseLocation")
    val purchaseLocation: String? = null,

    @SerializedName("idToReplace")
    val idToReplace: String? = null,

    @SerializedName("productId")
    val productId: String? = null,

    @SerializedName("offerId")
    val offerId: String? = null,

    @SerializedName("customMetadata")
    val customMetadata: Map<String, String>? = null,

    @SerializedName("storeType")
    val storeType: String? = null,

    @SerializedName("customDescription")
    val customDescription: String? = null
)
