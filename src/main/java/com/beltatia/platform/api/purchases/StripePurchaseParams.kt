/*
 * A purchase request for the Stripe store that adds an optional checkout description to the common
 * purchase parameters.
 */
package com.beltatia.platform.api.purchases

/**
 * Creates a Stripe purchase request to be sent to the Purchases API when using the Purchases.buy method.
 *
 */
class StripePurchaseParams @JvmOverloads constructor(
    sku: String,
    purchaseLocation: String = PurchaseParams.DEFAULT_PURCHASE_LOCATION,
    customMetadata: Map<String, String>? = null,
    productId: String? = null,
    /**
     * Optional description used for the checkout.
     */
    val customDescription: String? = null,
) : PurchaseParams(sku, purchaseLocation, customMetadata, productId) {
    /**
     * Null unless a customDescription was given at construction.
     */
    internal override val checkoutDescription: String?
        get() = customDescription

    /**
     * Always reports the fixed name "Stripe", whatever the request contents.
     */
    internal override val storeName: String
        get() = STORE_NAME

    private companion object {
        const val STORE_NAME = "Stripe"
    }
}
