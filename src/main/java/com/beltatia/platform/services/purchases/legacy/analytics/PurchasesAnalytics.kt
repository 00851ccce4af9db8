/*
 * Sends purchase and restore analytics events through IAnalyticsManager, each carrying the flow
 * data gathered so far. Per-SKU buy-flow data lives in a map that is serialized to JSON in
 * SharedPreferences on each change, so it survives restarts, while restore-flow data is kept only
 * in memory. setupBuyData creates a SKU's entry, the payment, validation and consume callbacks
 * enrich or read it, and success or a non-pending failure clears it. productsRetriever must be
 * assigned before setupBuyData runs, and switchToAlreadyOwnedFlow moves a buy entry's data into
 * the restore flow.
 */
package com.beltatia.platform.services.purchases.legacy.analytics

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.purchases.analytics.BuyFlowAnalyticsData
import com.beltatia.platform.services.purchases.analytics.RestoreFlowAnalyticsData
import com.beltatia.platform.services.purchases.legacy.ProductsRetriever
import com.beltatia.platform.services.purchases.legacy.Purchase
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType

class PurchasesAnalytics(
    val sharedPreferences: SharedPreferences,
    private val analyticsManager: IAnalyticsManager,
    private val gson: Gson,
) {
    /**
     * Must be set before any call that reaches setupBuyData for a SKU with no entry, or Kotlin
     * throws UninitializedPropertyAccessException; no other method here reads it.
     */
    lateinit var productsRetriever: ProductsRetriever

    /**
     * Keyed by SKU; a null value marks a finished flow and is treated as absent by every lookup
     * here, so setupBuyData builds a fresh entry for it.
     */
    private var buyFlowData: MutableMap<String, BuyFlowAnalyticsData?> = mutableMapOf()
    /**
     * Not persisted; replaced by onRestoreRequested and switchToAlreadyOwnedFlow, and mutated in
     * place by the restore callbacks.
     */
    private var restoreFlowData = RestoreFlowAnalyticsData()

    /**
     * Loading at construction makes entries saved in an earlier session, such as a pending
     * purchase, available to later callbacks.
     */
    init {
        loadBuyFlowData()
    }

    private fun getDataWithConsumeRetryCount(
        data: Map<String, String>,
        consumeRetryCount: Int,
    ): Map<String, String> {
        // With map plus, right-hand entries win on duplicate keys, so a "consumeRetryCount"
        // already in data overrides the argument: data {"consumeRetryCount":"1"} with 3 yields
        // "1".
        return mapOf("consumeRetryCount" to consumeRetryCount.toString()) + data
    }

    private fun getDataWithError(data: Map<String, String>, errorCode: Int, errorReason: String): Map<String, String> {
        // Same precedence as above: an "errorCode" or "errorReason" already present in data
        // replaces the supplied error values.
        return mapOf(
            "errorCode" to errorCode.toString(),
            "errorReason" to errorReason,
        ) + data
    }

    private fun loadBuyFlowData() {
        try {
            // The anonymous TypeToken subclass keeps the generic map type at runtime so Gson
            // deserializes values as BuyFlowAnalyticsData.
            val type = object : TypeToken<Map<String, BuyFlowAnalyticsData>>() {}.type
            // If the stored JSON parses to null, the elvis falls back to an empty map.
            buyFlowData = gson.fromJson(sharedPreferences.getString(BUY_FLOW_DATA_KEY, ""), type) ?: mutableMapOf()
        } catch (e: Exception) {
            // Any parse failure drops all stored entries and overwrites the stored JSON, so the
            // same bad value is not read again on the next start.
            buyFlowData = mutableMapOf()
            saveBuyFlowData()
        }
    }

    private fun removeBuyFlowDataSKU(sku: String) {
        // Returns early when the SKU has no live entry, skipping a needless preferences write.
        buyFlowData[sku] ?: return
        // The key is kept with a null value instead of being removed.
        buyFlowData[sku] = null
        saveBuyFlowData()
    }

    private fun saveBuyFlowData() {
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // the JSON string is built before that.
        sharedPreferences.edit().apply {
            putString(BUY_FLOW_DATA_KEY, gson.toJson(buyFlowData.toMap()))
            apply()
        }
    }

    fun onConsumeFailed(sku: String, errorCode: Int, errorReason: String, retryCount: Int) {
        // Payload is the SKU's entry as a map, or empty when no entry exists.
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        // Error fields are added first and the retry count last, so the count's key comes first in
        // the resulting map.
        analyticsManager.sendEvent(
            EVENT_PREFIX + STATUS_PREFIX + "ConsumeFailed",
            getDataWithConsumeRetryCount(getDataWithError(data, errorCode, errorReason), retryCount),
        )
    }

    fun onConsumeRequested(sku: String, store: String, gameProductId: String?) {
        // The "late consume" location applies only when the SKU has no entry yet; an existing
        // entry keeps its original location.
        setupBuyData(sku, "late consume", store, gameProductId)
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(EVENT_PREFIX + POS_VALIDATION_PREFIX + "ConsumeRequested", data)
    }

    fun onConsumeSucceeded(sku: String, retryCount: Int) {
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(
            EVENT_PREFIX + STATUS_PREFIX + "ConsumeSucceeded",
            getDataWithConsumeRetryCount(data, retryCount),
        )
    }

    fun onFailedToValidate(
        purchase: Purchase,
        validationRetryCount: Int,
        errorCode: Int,
        errorReason: String,
    ) {
        // The safe call skips setData when the SKU has no entry, and the event then carries only
        // the error fields.
        buyFlowData[purchase.sku]?.setData(
            purchase.sku,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseTime.toString(),
            purchase.receiptType.toString(),
            validationRetryCount,
        )
        // Saves even when setData was skipped.
        saveBuyFlowData()
        val data = buyFlowData[purchase.sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(
            EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "FailedToValidate",
            getDataWithError(data, errorCode, errorReason),
        )
    }

    fun onPaymentFailed(sku: String, errorCode: Int, errorReason: String) {
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(
            EVENT_PREFIX + PRE_VALIDATION_PREFIX + "PaymentFailed",
            getDataWithError(data, errorCode, errorReason),
        )
    }

    fun onPaymentSucceeded(
        sku: String,
        transactionId: String,
        transactionTimestamp: Long,
        store: String,
        gameProductId: String?,
    ) {
        // setupBuyData already saves; the save below persists the transaction fields added after
        // it.
        setupBuyData(sku, "pending purchase", store, gameProductId)
        buyFlowData[sku]?.transactionId = transactionId
        buyFlowData[sku]?.transactionDate = transactionTimestamp.toString()
        saveBuyFlowData()
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(EVENT_PREFIX + PRE_VALIDATION_PREFIX + "PaymentSucceeded", data)
    }

    fun onProductNotLoaded(sku: String) {
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(EVENT_PREFIX + PRE_VALIDATION_PREFIX + "ProductNotLoaded", data)
    }

    fun onPurchaseCanceled(sku: String) {
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(EVENT_PREFIX + PRE_VALIDATION_PREFIX + "PurchaseCancelled", data)
    }

    fun onPurchaseFailed(sku: String, errorCode: Int, errorReason: String) {
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(
            EVENT_PREFIX + END_PREFIX + "PurchaseFailed",
            getDataWithError(data, errorCode, errorReason),
        )
        // if the purchase is pending, keep the data
        if (errorCode != PurchaseErrorType.PURCHASE_PENDING.errorCode) {
            // A pending purchase keeps its entry so later validation and consume callbacks can
            // still report it.
            removeBuyFlowDataSKU(sku)
        }
    }

    fun onPurchaseStarted(sku: String, purchaseLocation: String, store: String, gameProductId: String?) {
        // An unfinished earlier flow for the same SKU is reused, keeping its old location, price
        // and store.
        setupBuyData(sku, purchaseLocation, store, gameProductId)
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(EVENT_PREFIX + START_PREFIX + "PurchaseStarted", data)
    }

    fun onPurchaseSucceeded(sku: String) {
        val data = buyFlowData[sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(EVENT_PREFIX + END_PREFIX + "PurchaseSucceeded", data)
        // Removal follows the send so the success event still carries the flow data.
        removeBuyFlowDataSKU(sku)
    }

    fun onReceiptNotValidated(
        purchase: Purchase,
        validationRetryCount: Int,
        errorCode: Int,
        errorReason: String,
    ) {
        // Same enrichment as onFailedToValidate; with no entry the event carries only the error
        // fields.
        buyFlowData[purchase.sku]?.setData(
            purchase.sku,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseTime.toString(),
            purchase.receiptType.toString(),
            validationRetryCount,
        )
        saveBuyFlowData()
        val data = buyFlowData[purchase.sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(
            EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "ReceiptNotValidated",
            getDataWithError(data, errorCode, errorReason),
        )
    }

    fun onReceiptValidated(purchase: Purchase, validationRetryCount: Int) {
        // Records the validation result and retry count on the entry before it is reported.
        buyFlowData[purchase.sku]?.setData(
            purchase.sku,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseTime.toString(),
            purchase.receiptType.toString(),
            validationRetryCount,
        )
        saveBuyFlowData()
        val data = buyFlowData[purchase.sku]?.toMap() ?: emptyMap()
        analyticsManager.sendEvent(EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "ReceiptValidated", data)
    }

    fun onRestoreFailed(errorCode: Int, errorReason: String) {
        // Reports whatever restore data was last set; nothing here resets it.
        analyticsManager.sendEvent(
            EVENT_PREFIX + END_PREFIX + "RestoreFailed",
            getDataWithError(restoreFlowData.toMap(), errorCode, errorReason),
        )
    }

    fun onRestoreFailedToValidate(
        purchase: Purchase,
        validationRetryCount: Int,
        isAlreadyOwned: Boolean,
        errorCode: Int,
        errorReason: String,
    ) {
        // Unlike the buy flow, purchaseTime and receiptType are passed as they are, not converted
        // to strings.
        restoreFlowData.setData(
            purchase.sku,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseTime,
            purchase.receiptType,
            validationRetryCount,
            isAlreadyOwned,
        )

        // Restore data is sent but never written to preferences.
        analyticsManager.sendEvent(
            EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "RestoreFailedToValidate",
            getDataWithError(restoreFlowData.toMap(), errorCode, errorReason),
        )
    }

    fun onRestoreReceiptNotValidated(
        purchase: Purchase,
        validationRetryCount: Int,
        isAlreadyOwned: Boolean,
        errorCode: Int,
        errorReason: String,
    ) {
        restoreFlowData.setData(
            purchase.sku,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseTime,
            purchase.receiptType,
            validationRetryCount,
            isAlreadyOwned,
        )

        analyticsManager.sendEvent(
            EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "RestoreReceiptNotValidated",
            getDataWithError(restoreFlowData.toMap(), errorCode, errorReason),
        )
    }

    fun onRestoreReceiptValidated(purchase: Purchase, validationRetryCount: Int, isAlreadyOwned: Boolean) {
        restoreFlowData.setData(
            purchase.sku,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseTime,
            purchase.receiptType,
            validationRetryCount,
            isAlreadyOwned,
        )

        analyticsManager.sendEvent(
            EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "RestoreReceiptValidated",
            restoreFlowData.toMap(),
        )
    }

    fun onRestoreRequested() {
        // A new instance discards data from a previous restore or from switchToAlreadyOwnedFlow.
        restoreFlowData = RestoreFlowAnalyticsData()
        analyticsManager.sendEvent(EVENT_PREFIX + START_PREFIX + "RestoreRequested", restoreFlowData.toMap())
    }

    fun onRestoreSucceeded(purchase: Purchase, validationRetryCount: Int, isAlreadyOwned: Boolean) {
        restoreFlowData.setData(
            purchase.sku,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseTime,
            purchase.receiptType,
            validationRetryCount,
            isAlreadyOwned,
        )
        analyticsManager.sendEvent(EVENT_PREFIX + END_PREFIX + "RestoreSucceeded", restoreFlowData.toMap())
    }

    fun setupBuyData(sku: String, purchaseLocation: String, store: String, gameProductId: String?) {
        // Creates an entry only when none is live; "Unknown" fills currency and price when no
        // product info is returned for the SKU.
        if (buyFlowData[sku] == null) {
            val productInfo = productsRetriever.getProductInfo(sku)
            buyFlowData[sku] = BuyFlowAnalyticsData(
                sku,
                purchaseLocation,
                productInfo?.currencyCode ?: "Unknown",
                productInfo?.price ?: "Unknown",
                store,
                gameProductId,
            )
        }
        // Saves on every call, including when an existing entry was left unchanged.
        saveBuyFlowData()
    }

    fun switchToAlreadyOwnedFlow(sku: String) {
        // No-op when the SKU has no live entry; the buy entry itself stays in buyFlowData.
        buyFlowData[sku]?.let { restoreFlowData = it.toRestoreData() }
    }

    /**
     * Event names join EVENT_PREFIX, a stage prefix and a name: "purchases:" + "FlowStart_" +
     * "PurchaseStarted" gives "purchases:FlowStart_PurchaseStarted".
     */
    private companion object {
        /**
         * Preferences key for the JSON buy-flow map; changing it leaves entries stored under the
         * old key unread.
         */
        const val BUY_FLOW_DATA_KEY = "PURCHASES_SDK_BUY_FLOW_DATA_KEY"

        const val EVENT_PREFIX = "purchases:"

        const val START_PREFIX = "FlowStart_"

        const val END_PREFIX = "FlowEnd_"

        const val PRE_VALIDATION_PREFIX = "PreValidation_"

        const val POS_VALIDATION_PREFIX = "PostValidation_"

        const val SERVER_RESPONSE_PREFIX = "ServiceResponse_"

        const val STATUS_PREFIX = "PostValidationStatus_"
    }
}
