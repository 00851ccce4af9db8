/*
 * Turns purchase, consume, initialization and restore lifecycle callbacks into analytics events
 * sent through IAnalyticsManager. Each event name joins a shared prefix, a flow-stage prefix and
 * an event suffix. Per-SKU buy-flow data lives in a map that is stored as JSON in
 * SharedPreferences, loaded at construction and rewritten after most changes, so an unfinished
 * purchase keeps its context across restarts. Initialization pairs a start record with an ended
 * flag so only one end event is sent per start, while restore keeps a single record that each
 * request resets and each restore result fills. productsRetriever must be assigned before any call
 * that creates buy data.
 */
package com.beltatia.platform.services.purchases.analytics

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.purchases.ProductsRetriever
import com.beltatia.platform.services.purchases.StoreErrorType

import java.lang.reflect.Type

/**
 * sharedPreferences, analyticsManager and gson are used as passed in, and the constructor reads
 * sharedPreferences immediately through the init block.
 */
internal class PurchasesAnalytics(val sharedPreferences: SharedPreferences,
                                  private val analyticsManager: IAnalyticsManager,
                                  private val gson: Gson) {

    /**
     * Every event name is EVENT_PREFIX plus a stage prefix plus a suffix, for example
     * purchases:FlowStart_PurchaseStarted. BUY_FLOW_DATA_KEY is the preference key that holds the
     * buy-flow JSON.
     */
    private companion object {
        @Deprecated("") const val EVENT_PREFIX = "purchases:"
        @Deprecated("") const val START_PREFIX = "FlowStart_"
        @Deprecated("") const val SERVER_RESPONSE_PREFIX = "ServiceResponse_"
        @Deprecated("") const val PRE_VALIDATION_PREFIX = "PreValidation_"
        @Deprecated("") const val POS_VALIDATION_PREFIX = "PostValidation_"
        @Deprecated("") const val END_PREFIX = "FlowEnd_"
        @Deprecated("") const val STATUS_PREFIX = "PostValidationStatus_"
        @Deprecated("") const val BUY_FLOW_DATA_KEY = "PURCHASES_SDK_BUY_FLOW_DATA_KEY"
    }

    /**
     * Stays null until onInitializationStarted runs, or until an end event arrives with no start
     * and endInitFlow creates a record.
     */
    private var initFlowData: InitFlowAnalyticsData? = null
    /**
     * Blocks a second end event for the same start; only onInitializationStarted sets it back to
     * false.
     */
    private var initFlowEnded: Boolean = false
    /**
     * setupBuyData reads this, so calling it (directly or through onPurchaseStarted,
     * onPaymentSucceeded or onConsumeRequested) before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productsRetriever: ProductsRetriever
    /**
     * Keyed by SKU. A finished flow is stored as a null value instead of being removed, and every
     * reader treats null like a missing key: events fall back to emptyMap() and setupBuyData
     * builds a new entry.
     */
    private var buyFlowData: MutableMap<String, BuyFlowAnalyticsData?> = mutableMapOf()
    /**
     * A single shared record, not per SKU, so a restore result overwrites the values from the one
     * before it.
     */
    private var restoreFlowData: RestoreFlowAnalyticsData = RestoreFlowAnalyticsData()

    /**
     * Property initializers and init blocks run in declaration order, so this load runs after
     * buyFlowData's default is set and its result is not overwritten.
     */
    init {
        loadBuyFlowData()
    }

    /**
     * Returns null when the flow has already ended, and callers use that to skip sending. When no
     * start was recorded, the new record's start time equals the end time, so both timestamps
     * passed to withFinishParams are the same.
     */
    private fun endInitFlow(): Map<String, String>? {
        if (initFlowEnded) {
            return null
        }
        initFlowEnded = true
        val endTimestamp: Long = System.currentTimeMillis()
        val data: InitFlowAnalyticsData = initFlowData
            ?: InitFlowAnalyticsData(endTimestamp).also {
                this.initFlowData = it
            }
        return data.withFinishParams(endTimestamp)
    }

    /**
     * With map plus, entries on the right win, so a consumeRetryCount key already in data replaces
     * the passed count. For example, data holding consumeRetryCount=1 with a retry count of 3
     * still sends 1.
     */
    private fun getDataWithConsumeRetryCount(data: Map<String, String>, consumeRetryCount: Int): Map<String, String> =
        mapOf("consumeRetryCount" to consumeRetryCount.toString()) + data

    /**
     * The flow data is on the right, so any errorCode or errorReason keys it already holds
     * override the passed values.
     */
    private fun getDataWithError(data: Map<String, String>, errorCode: Int, errorReason: String): Map<String, String> =
        mapOf("errorCode" to errorCode.toString(),
              "errorReason" to errorReason) + data

    /**
     * Falls back to an empty map when fromJson returns null. On any exception it starts empty and
     * saves right away, which overwrites the stored JSON that could not be read.
     */
    private fun loadBuyFlowData() {
        try {
            val mapType: Type = object : TypeToken<Map<String, BuyFlowAnalyticsData>>() {}.type
            val json = sharedPreferences.getString(BUY_FLOW_DATA_KEY, "")
            buyFlowData = gson.fromJson<MutableMap<String, BuyFlowAnalyticsData?>>(json, mapType) ?: mutableMapOf()
        } catch (e: Exception) {
            buyFlowData = mutableMapOf()
            saveBuyFlowData()
        }
    }

    private fun removeBuyFlowDataSKU(sku: String) {
        // Returns without writing when the SKU has no live entry, which avoids a needless
        // preference write.
        buyFlowData[sku] ?: return
        buyFlowData[sku] = null
        saveBuyFlowData()
    }

    private fun saveBuyFlowData() {
        val editor = sharedPreferences.edit()
        // toMap serializes a copy of the map, and apply writes asynchronously, so the stored value
        // can lag briefly behind memory.
        editor.putString(BUY_FLOW_DATA_KEY, gson.toJson(buyFlowData.toMap()))
        editor.apply()
    }

    /**
     * When the SKU has no buy data, the event carries only the error fields and the retry count.
     */
    fun onConsumeFailed(sku: String, errorCode: Int, errorReason: String, retryCount: Int) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${STATUS_PREFIX}ConsumeFailed",
                                   getDataWithConsumeRetryCount(getDataWithError(buyFlowData[sku]?.toMap()
                                                                                     ?: emptyMap(),
                                                                                 errorCode, errorReason),
                                                                retryCount))
    }

    /**
     * Creates buy data with the location "late consume" only if none exists; an existing entry
     * keeps the location it was first given.
     */
    fun onConsumeRequested(sku: String, store: String, gameProductId: String?) {
        setupBuyData(sku = sku,
                     purchaseLocation = "late consume",
                     store = store,
                     gameProductId = gameProductId)
        analyticsManager.sendEvent("${EVENT_PREFIX}${POS_VALIDATION_PREFIX}ConsumeRequested",
                                   buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    /**
     * Unlike onPurchaseSucceeded, this does not clear the SKU's buy data.
     */
    fun onConsumeSucceeded(sku: String, retryCount: Int) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${STATUS_PREFIX}ConsumeSucceeded",
                                   getDataWithConsumeRetryCount(buyFlowData[sku]?.toMap() ?: emptyMap(),
                                                                retryCount))
    }

    /**
     * setData updates only an existing entry, but the save runs either way and rewrites an
     * unchanged map when the SKU is missing.
     */
    fun onFailedToValidate(purchase: Purchase, validationRetryCount: Int, errorCode: Int, errorReason: String) {
        buyFlowData[purchase.sku]?.setData(purchase.sku, purchase.currencyCode, purchase.orderId,
                                           purchase.purchaseTimeEpochMillis.toString(),
                                           purchase.receiptType.toString(), validationRetryCount)
        saveBuyFlowData()
        analyticsManager.sendEvent("${EVENT_PREFIX}${SERVER_RESPONSE_PREFIX}FailedToValidate",
                                   getDataWithError(buyFlowData[purchase.sku]?.toMap() ?: emptyMap(),
                                                    errorCode, errorReason))
    }

    /**
     * If endInitFlow returns null, the elvis return exits before sendEvent, so no event is sent.
     * The error keys sit on the right and override any same-named keys from the init data.
     */
    fun onInitializationFailed(errorCode: String, errorReason: String) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${END_PREFIX}InitializationFailed",
                                   endInitFlow()?.let { it + mapOf(
                                       "errorCode" to errorCode,
                                       "errorReason" to errorReason
                                   ) } ?: return)
    }

    /**
     * Replaces any earlier record and clears the ended flag, so the next success or failure sends
     * a new end event.
     */
    fun onInitializationStarted() {
        val initData = InitFlowAnalyticsData(System.currentTimeMillis())
        this.initFlowData = initData
        this.initFlowEnded = false
        analyticsManager.sendEvent("${EVENT_PREFIX}${START_PREFIX}InitializationStarted",
                                   initData.toMap())
    }

    fun onInitializationSucceeded() {
        // Sends only the first end after each start; later calls return early without sending.
        analyticsManager.sendEvent("${EVENT_PREFIX}${END_PREFIX}InitializationSucceeded",
                                   endInitFlow() ?: return)
    }

    /**
     * initStartTime is sent as 0 when initialization never started.
     */
    fun onNotInitialized(method: String) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${START_PREFIX}NotInitialized", mapOf(
            "initStartTime" to (initFlowData?.initStartTime ?: 0L).toString(),
            "method" to method
        ))
    }

    fun onPaymentFailed(sku: String, errorCode: Int, errorReason: String) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${PRE_VALIDATION_PREFIX}PaymentFailed",
                                   getDataWithError(buyFlowData[sku]?.toMap() ?: emptyMap(),
                                                    errorCode, errorReason))
    }

    fun onPaymentSucceeded(sku: String, transactionId: String, transactionTimestamp: Long,
                           store: String, gameProductId: String?) {
        // setupBuyData saves once, and the second save below persists the transaction fields set
        // after it.
        setupBuyData(sku, "pending purchase", store, gameProductId)
        buyFlowData[sku]?.transactionId = transactionId
        buyFlowData[sku]?.transactionDate = transactionTimestamp.toString()
        saveBuyFlowData()
        analyticsManager.sendEvent("${EVENT_PREFIX}${PRE_VALIDATION_PREFIX}PaymentSucceeded",
                                   buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    fun onProductNotLoaded(sku: String) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${PRE_VALIDATION_PREFIX}ProductNotLoaded",
                                   buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    fun onPurchaseCanceled(sku: String) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${PRE_VALIDATION_PREFIX}PurchaseCancelled",
                                   buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    fun onPurchaseFailed(sku: String, errorCode: Int, errorReason: String) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${END_PREFIX}PurchaseFailed",
                                   getDataWithError(buyFlowData[sku]?.toMap() ?: emptyMap(),
                                                    errorCode, errorReason))
        // A pending purchase keeps its buy data so later validation or consume events can still
        // attach it; any other error clears the SKU.
        if (errorCode != StoreErrorType.PURCHASE_PENDING.errorCode) {
            removeBuyFlowDataSKU(sku)
        }
    }

    fun onPurchaseStarted(sku: String, purchaseLocation: String, store: String, gameProductId: String?) {
        setupBuyData(sku = sku,
                     purchaseLocation = purchaseLocation,
                     store = store,
                     gameProductId = gameProductId)
        analyticsManager.sendEvent("${EVENT_PREFIX}${START_PREFIX}PurchaseStarted",
                                   buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    /**
     * The event is sent before the removal so it still carries the SKU's buy data.
     */
    fun onPurchaseSucceeded(sku: String) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${END_PREFIX}PurchaseSucceeded",
                                   buyFlowData[sku]?.toMap() ?: emptyMap())
        removeBuyFlowDataSKU(sku)
    }

    /**
     * Same steps as onFailedToValidate: update an existing entry, save, then send the event with
     * the error fields.
     */
    fun onReceiptNotValidated(purchase: Purchase, validationRetryCount: Int, errorCode: Int, errorReason: String) {
        buyFlowData[purchase.sku]?.setData(purchase.sku, purchase.currencyCode, purchase.orderId,
                                           purchase.purchaseTimeEpochMillis.toString(),
                                           purchase.receiptType.toString(), validationRetryCount)
        saveBuyFlowData()
        analyticsManager.sendEvent("${EVENT_PREFIX}${SERVER_RESPONSE_PREFIX}ReceiptNotValidated",
                                   getDataWithError(buyFlowData[purchase.sku]?.toMap() ?: emptyMap(),
                                                    errorCode, errorReason))
    }

    /**
     * Keeps the SKU's buy data after validation, so later consume events can still attach it.
     */
    fun onReceiptValidated(purchase: Purchase, validationRetryCount: Int) {
        buyFlowData[purchase.sku]?.setData(purchase.sku, purchase.currencyCode, purchase.orderId,
                                           purchase.purchaseTimeEpochMillis.toString(),
                                           purchase.receiptType.toString(), validationRetryCount)
        saveBuyFlowData()
        analyticsManager.sendEvent("${EVENT_PREFIX}${SERVER_RESPONSE_PREFIX}ReceiptValidated",
                                   buyFlowData[purchase.sku]?.toMap() ?: emptyMap())
    }

    /**
     * Sends whatever the restore record holds at the moment, which may be empty or may come from
     * an earlier restore result.
     */
    fun onRestoreFailed(errorCode: Int, errorReason: String) {
        analyticsManager.sendEvent("${EVENT_PREFIX}${END_PREFIX}RestoreFailed",
                                   getDataWithError(restoreFlowData.toMap(), errorCode, errorReason))
    }

    /**
     * The restore record takes the purchase time and receipt type unconverted, while buy data
     * receives them as strings.
     */
    fun onRestoreFailedToValidate(purchase: Purchase, validationRetryCount: Int, isAlreadyOwned: Boolean,
                                  errorCode: Int, errorReason: String) {
        restoreFlowData.setData(purchase.sku, purchase.currencyCode, purchase.orderId,
                                purchase.purchaseTimeEpochMillis, purchase.receiptType,
                                validationRetryCount, isAlreadyOwned)
        analyticsManager.sendEvent("${EVENT_PREFIX}${SERVER_RESPONSE_PREFIX}RestoreFailedToValidate",
                                   getDataWithError(restoreFlowData.toMap(), errorCode, errorReason))
    }

    fun onRestoreReceiptNotValidated(purchase: Purchase, validationRetryCount: Int, isAlreadyOwned: Boolean,
                                     errorCode: Int, errorReason: String) {
        restoreFlowData.setData(purchase.sku, purchase.currencyCode, purchase.orderId,
                                purchase.purchaseTimeEpochMillis, purchase.receiptType,
                                validationRetryCount, isAlreadyOwned)
        analyticsManager.sendEvent("${EVENT_PREFIX}${SERVER_RESPONSE_PREFIX}RestoreReceiptNotValidated",
                                   getDataWithError(restoreFlowData.toMap(), errorCode, errorReason))
    }

    fun onRestoreReceiptValidated(purchase: Purchase, validationRetryCount: Int, isAlreadyOwned: Boolean) {
        restoreFlowData.setData(purchase.sku, purchase.currencyCode, purchase.orderId,
                                purchase.purchaseTimeEpochMillis, purchase.receiptType,
                                validationRetryCount, isAlreadyOwned)
        analyticsManager.sendEvent("${EVENT_PREFIX}${SERVER_RESPONSE_PREFIX}RestoreReceiptValidated",
                                   restoreFlowData.toMap())
    }

    /**
     * A fresh record for each request keeps values from a previous restore out of this one.
     */
    fun onRestoreRequested() {
        restoreFlowData = RestoreFlowAnalyticsData()
        analyticsManager.sendEvent("${EVENT_PREFIX}${START_PREFIX}RestoreRequested",
                                   restoreFlowData.toMap())
    }

    fun onRestoreSucceeded(purchase: Purchase, validationRetryCount: Int, isAlreadyOwned: Boolean) {
        restoreFlowData.setData(purchase.sku, purchase.currencyCode, purchase.orderId,
                                purchase.purchaseTimeEpochMillis, purchase.receiptType,
                                validationRetryCount, isAlreadyOwned)
        analyticsManager.sendEvent("${EVENT_PREFIX}${END_PREFIX}RestoreSucceeded",
                                   restoreFlowData.toMap())
    }

    /**
     * Builds an entry only when the SKU has none. Currency and price fall back to "Unknown" when
     * the retriever has no product info. The save runs even when nothing changed.
     */
    fun setupBuyData(sku: String, purchaseLocation: String, store: String, gameProductId: String?) {
        if (buyFlowData[sku] == null) {
            val productInfo = productsRetriever.getProductInfo(sku)
            buyFlowData[sku] = BuyFlowAnalyticsData(
                sku, purchaseLocation,
                productInfo?.currencyCode ?: "Unknown",
                productInfo?.price ?: "Unknown",
                store, gameProductId
            )
        }
        saveBuyFlowData()
    }

    /**
     * Copies the SKU's buy data into the restore record and leaves the buy entry in place. If the
     * SKU has no buy data, the current restore record is kept.
     */
    fun switchToAlreadyOwnedFlow(sku: String) {
        val buyData = buyFlowData[sku]
        if (buyData != null) {
            restoreFlowData = buyData.toRestoreData()
        }
    }

}
