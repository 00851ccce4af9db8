// Stand-in for Google Play Billing's older product details (com.android.billingclient.api.SkuDetails),
// read by the eldatec billing library's ProductInfo. See BillingClient.kt.
package com.android.billingclient.api

class SkuDetails(
    val sku: String,
    val type: String,
    val title: String,
    val price: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
)
