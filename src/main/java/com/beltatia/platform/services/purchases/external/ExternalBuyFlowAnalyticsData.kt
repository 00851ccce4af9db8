/*
 * Holds the values logged for an external buy and flattens them into a string map. The transaction
 * date is the only optional field, and it is a var, so a caller can set it after the object is
 * built.
 */
package com.beltatia.platform.services.purchases.external

import com.google.gson.annotations.SerializedName

/**
 * Analytics data of an external buy. The transaction id is sent under two
 * keys, "purchasesFlowId" and "transactionId".
 */
data class ExternalBuyFlowAnalyticsData(
    @SerializedName("productId") val productId: String,
    @SerializedName("purchaseLocation") val purchaseLocation: String,
    @SerializedName("localCurrency") val localCurrency: String,
    @SerializedName("price") val price: String,
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("store") val store: String,
    @SerializedName("transactionDate") var transactionDate: String? = null
) {

    fun toMap(): Map<String, String> {
        val values = mutableMapOf(
            "productId" to productId,
            "purchaseLocation" to purchaseLocation,
            "localCurrency" to localCurrency,
            "price" to price,
            "purchasesFlowId" to transactionId,
            "transactionId" to transactionId,
            "store" to store
        )
        // A null or empty date adds no key, so the map has seven entries without it and eight with
        // it. For example, transactionDate = "" gives seven.
        transactionDate?.takeIf { it.isNotEmpty() }?.let { values["transactionDate"] = it }
        return values
    }
}
