/*
 * Holds one purchase request's inputs, normalizing optional arguments at construction.
 */
package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.PlatformBindingApi

public open class PurchaseParams @JvmOverloads public constructor(
    public val sku: String,
    public val purchaseLocation: String = DEFAULT_PURCHASE_LOCATION,
    customMetadata: Map<String, String>? = null,
    productId: String? = null,
    public val offerId: String? = null,
) {

    public val customMetadata: Map<String, String> = customMetadata ?: emptyMap()
    /**
     * Null or empty productId falls back to sku, e.g. sku "gems" with productId "" gives "gems".
     */
    public val productId: String = productId?.ifEmpty { sku } ?: sku

    public companion object {
        @PlatformBindingApi
        public val DEFAULT_PURCHASE_LOCATION: String = "unknown"
    }

    /**
     * Subclasses may override these two defaults.
     */
    internal open val checkoutDescription: String?
        get() = null

    internal open val storeName: String
        get() = ""
}
