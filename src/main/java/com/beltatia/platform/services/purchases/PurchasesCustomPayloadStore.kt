package com.beltatia.platform.services.purchases

/**
 * Store of custom transaction payloads, implemented as a SDK payload builder.
 *
 * Payloads are kept per SKU, falling back to the default payload.
 */
class PurchasesCustomPayloadStore : PayloadBuilder() {

    private val bySku = mutableMapOf<String, Map<String, String>>()

    /** Removes the payload registered for [sku]. */
    @Synchronized
    fun clearForPurchase(sku: String) {
        // This SKU now falls back to the default payload.
        bySku.remove(sku)
    }

    /**
     * Null when neither this SKU nor the default has a payload.
     */
    @Synchronized
    override fun onPayloadRequested(sku: String): Map<String, String>? =
        bySku[sku] ?: bySku[DEFAULT_KEY]

    /** The payload for any SKU without its own. */
    @Synchronized
    fun setDefault(payload: Map<String, String>) {
        bySku[DEFAULT_KEY] = payload
    }

    /**
     * The payload for a single buy, merged over the default.
     *
     * The product and offer IDs are added unless the payload already holds a value for the
     * same key.
     */
    @Synchronized
    fun setForPurchase(
        sku: String,
        productId: String?,
        offerId: String?,
        payload: Map<String, String>
    ) {
        // The default is copied now, so a later setDefault leaves this entry unchanged. For
        // example, default {a=1} with payload {a=2, b=3} and productId "p" gives {a=2, b=3,
        // PRODUCT_ID_KEY=p}.
        val merged = LinkedHashMap<String, String>(bySku[DEFAULT_KEY] ?: emptyMap())
        merged.putAll(payload)
        // A null or empty ID is left out.
        if (!merged.containsKey(PRODUCT_ID_KEY) && !productId.isNullOrEmpty()) {
            merged[PRODUCT_ID_KEY] = productId
        }
        if (!merged.containsKey(OFFER_ID_KEY) && !offerId.isNullOrEmpty()) {
            merged[OFFER_ID_KEY] = offerId
        }
        bySku[sku] = merged
    }

    @Synchronized
    fun setForSku(sku: String, payload: Map<String, String>) {
        // Stored as given, with no default merged in and no IDs added.
        bySku[sku] = payload
    }

    companion object {
        /**
         * Payload keys for the product and offer IDs.
         *
         * A caller value for either key takes precedence (see [setForPurchase]).
         */
        const val PRODUCT_ID_KEY: String = "__wildlife_platform_productid"

        const val OFFER_ID_KEY: String = "__wildlife_platform_offerid"

        const val DEFAULT_KEY: String = "default"
    }
}
