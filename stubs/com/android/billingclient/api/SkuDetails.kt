// Stand-in for Google Play Billing's older product details (com.android.billingclient.api.SkuDetails),
// its older queries (SkuDetailsParams, consumption) that the eldatec billing library calls. See BillingClient.kt.
package com.android.billingclient.api

/** Equal when every field is: the store's own details are equal when their JSON is. */
data class SkuDetails(
    val sku: String,
    val type: String,
    val title: String,
    val price: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
)

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

class SkuDetailsParams private constructor(val skus: List<String>, val type: String) {
    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        private var type = ""
        fun setSkusList(skusList: List<String>) = apply { skus = skusList }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(token)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
