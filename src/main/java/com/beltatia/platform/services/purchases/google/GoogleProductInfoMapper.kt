/*
 * Converts Play Billing product details into the app's Product model, and older SKU details into
 * the legacy ProductInfo. The price source depends on product type: subscriptions take their price
 * from the first paid pricing phase of the first offer, and other products from the one-time
 * purchase offer. A missing offer or field falls back to an empty string or 0 micros, so a product
 * without a usable offer still maps with an empty price.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.services.purchases.ProductType
import com.beltatia.platform.services.purchases.ProductTypeRegistry
import com.beltatia.platform.services.purchases.legacy.ProductInfo

/**
 * Micros amount that marks a free trial phase; phases priced at exactly 0 are skipped when
 * choosing the subscription price.
 */
private const val FREE_TRIAL_PRICE = 0L

/**
 * When there is no one-time offer, every field falls back, giving an empty price, an empty
 * currency and 0 micros.
 */
private fun getInAppPrice(productDetails: ProductDetails): PriceInfo =
    productDetails.oneTimePurchaseOfferDetails.let { offerInfo ->
        PriceInfo(
            price = offerInfo?.formattedPrice ?: "",
            currencyCode = offerInfo?.priceCurrencyCode ?: "",
            microsPrice = offerInfo?.priceAmountMicros ?: 0L,
        )
    }

// Uses the first paid pricing phase, skipping free trial phases.
private fun getSubsPrice(productDetails: ProductDetails): PriceInfo =
    productDetails
        .subscriptionOfferDetails
        ?.firstOrNull()
        ?.pricingPhases
        ?.pricingPhaseList
        ?.let { phases ->
            phases.firstOrNull { it.priceAmountMicros != FREE_TRIAL_PRICE }
        }
        ?.let { pricingPhase ->
            PriceInfo(
                price = pricingPhase.formattedPrice ?: "",
                currencyCode = pricingPhase.priceCurrencyCode ?: "",
                microsPrice = pricingPhase.priceAmountMicros,
            )
        } ?: PriceInfo(price = "", currencyCode = "", microsPrice = 0L)

/**
 * The type mapped from productType only chooses the price path; the type stored on the Product
 * comes from the registry by productId.
 */
internal fun ProductDetails.toProductInfo(productTypes: ProductTypeRegistry): Product {
    val priceInfo =
        if (ProductType.mapType(productType) == ProductType.SUBSCRIPTION)
            // For phases of 0 micros (trial) then 4990000 micros, the 4990000 phase supplies the
            // price; if every phase is 0 or there is no offer, the empty PriceInfo is used.
            getSubsPrice(this)
        else
            getInAppPrice(this)

    // Arguments are positional, so their order must match Product's constructor, with the currency
    // code after the title.
    return Product(
        productId,
        priceInfo.price,
        priceInfo.microsPrice,
        title,
        priceInfo.currencyCode,
        productTypes.typeOf(productId),
    )
}

/**
 * The older SKU details, for the SkuDetailsManager.
 */
internal fun SkuDetails.toProductInfo(): ProductInfo =
    ProductInfo(sku, price, priceAmountMicros, title, priceCurrencyCode)
