package com.beltatia.platform.services.purchases.legacy.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.beltatia.platform.services.purchases.legacy.ProductInfo

/**
 * Subscriptions are priced from the first offer's first paid phase, other products from the
 * one-time offer; without an offer the price is empty and 0 micros.
 */
internal fun ProductDetails.toProductInfo(): ProductInfo {
    val phase = subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
        ?.firstOrNull { it.priceAmountMicros != 0L }
    return if (productType == BillingClient.ProductType.SUBS) {
        ProductInfo(productId, phase?.formattedPrice ?: "", phase?.priceAmountMicros ?: 0L, title, phase?.priceCurrencyCode ?: "")
    } else {
        val offer = oneTimePurchaseOfferDetails
        ProductInfo(productId, offer?.formattedPrice ?: "", offer?.priceAmountMicros ?: 0L, title, offer?.priceCurrencyCode ?: "")
    }
}
