/*
 * Holds the details of one purchase attempt and flattens them into a string map of analytics event
 * parameters. Every map built from the same instance carries one flow id, and toRestoreData hands
 * that id on to a restore record. setData fills in the transaction fields later in the flow.
 * Optional fields appear in the map only once they are non-null.
 */
package com.beltatia.platform.services.purchases.analytics

import java.util.UUID

private const val PURCHASES_FLOW_ID_KEY = "purchasesFlowId"
private const val STORE_KEY = "store"
private const val RECEIPT_TYPE_KEY = "receiptType"
private const val EVENTS_FLOW_RETRY_COUNT_KEY = "eventsFlowRetryCount"
private const val GAME_PRODUCT_ID_KEY = "gameProductId"

class BuyFlowAnalyticsData (
    private var sku: String,
    private var purchaseLocation: String,
    private var localCurrency: String,
    private val price: String,
    private val store: String,
    private val gameProductId: String? = null, // reported as productId when set, otherwise the sku is used
    var transactionId: String? = null,
    var transactionDate: String? = null,
    var receiptType: String? = null,
    var eventsFlowRetryCount: Int? = null
) {
    /**
     * Generated once at construction and not a constructor parameter, so callers cannot set it and
     * it stays fixed for the object's lifetime.
     */
    private val purchasesFlowId: String = UUID.randomUUID().toString()

    /**
     * Price, store, purchase location and game product id are left as constructed.
     */
    fun setData(
        sku: String,
        localCurrency: String,
        transactionId: String,
        transactionDate: String,
        receiptType: String,
        eventsFlowRetryCount: Int
    ) {
        this.sku = sku
        this.localCurrency = localCurrency
        this.transactionId = transactionId
        this.transactionDate = transactionDate
        this.receiptType = receiptType
        this.eventsFlowRetryCount = eventsFlowRetryCount
    }

    fun toMap(): Map<String, String> {
        // With gameProductId "g1" and sku "s1", productId is "g1" and a gameProductId entry is
        // also added. With no gameProductId, productId is "s1" and that entry is left out.
        val productId = gameProductId ?: sku
        val map = mutableMapOf(
            "productId" to productId,
            "sku" to sku,
            "purchaseLocation" to purchaseLocation,
            "localCurrency" to localCurrency,
            "price" to price,
            PURCHASES_FLOW_ID_KEY to purchasesFlowId,
            STORE_KEY to store
        )
        receiptType?.let { map[RECEIPT_TYPE_KEY] = it }
        transactionId?.let { map["transactionId"] = it }
        transactionDate?.let { map["transactionDate"] = it }
        gameProductId?.let { map[GAME_PRODUCT_ID_KEY] = it }
        // The count is stored as text, so 2 becomes "2".
        eventsFlowRetryCount?.let { map[EVENTS_FLOW_RETRY_COUNT_KEY] = it.toString() }

        return map
    }

    internal fun toRestoreData(): RestoreFlowAnalyticsData {
        // Reusing the flow id lets restore events be matched to this purchase flow.
        return RestoreFlowAnalyticsData(purchasesFlowId, purchaseLocation)
    }
}
