/*
 * Tracks analytics for external store purchase flows, keeping one record per transaction id that
 * is saved as JSON in SharedPreferences so it survives restarts. A record is created only by
 * onPurchaseStarted or onPaymentSucceeded. Every event handler attaches the record's fields, plus
 * error fields where given, to an event named "purchases:" plus a stage prefix. The two flow-end
 * events send first and then delete the record. All map access goes through the lock, and save
 * serializes a snapshot taken under it.
 */
package com.beltatia.platform.services.purchases.external

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.services.analytics.IAnalyticsManager

internal class ExternalPurchasesAnalytics(
    private val preferences: SharedPreferences,
    private val analyticsManager: IAnalyticsManager,
    private val products: (sku: String) -> Product?,
    private val gson: Gson = Gson(),
) {

    /**
     * A var because load replaces the whole map instead of mutating it.
     */
    private var buyFlowData = mutableMapOf<String, ExternalBuyFlowAnalyticsData>()
    private val lock = Any()

    init {
        load()
    }

    /**
     * Returns a copy, or an empty map when no record exists for the transaction.
     */
    private fun dataOf(transactionId: String): Map<String, String> {
        return synchronized(lock) {
            buyFlowData[transactionId]?.toMap()
        }.orEmpty()
    }

    private fun load() {
        try {
            val type = object : TypeToken<MutableMap<String, ExternalBuyFlowAnalyticsData>>() {}.type
            val stored = gson.fromJson<MutableMap<String, ExternalBuyFlowAnalyticsData>>(preferences.getString(BUY_FLOW_DATA_KEY, ""), type)
            synchronized(lock) {
                // A null parse result also falls back to an empty map.
                buyFlowData = stored ?: mutableMapOf()
            }
        } catch (exception: Exception) {
            Logger.warn(this, "Failed to load the external buy flow data.", exception)
            // Unreadable stored JSON is discarded and overwritten with an empty map, so the same
            // failure does not repeat on the next load.
            synchronized(lock) {
                buyFlowData = mutableMapOf()
            }
            save()
        }
    }

    private fun remove(transactionId: String) {
        synchronized(lock) {
            buyFlowData.remove(transactionId)
        } ?: return
        save()
    }

    private fun save() {
        try {
            // Takes a snapshot under the lock so that serialization never reads the map while
            // another thread changes it.
            val data = synchronized(lock) {
                buyFlowData.toMap()
            }
            val json = gson.toJson(data)
            preferences.edit()
                .putString(BUY_FLOW_DATA_KEY, json)
                .apply()
        } catch (exception: Exception) {
            Logger.warn(this, "Failed to save the external buy flow data.", exception)
        }
    }

    private fun send(prefix: String, event: String, params: Map<String, String>) {
        // For example, START_PREFIX with "PurchaseStarted" gives
        // "purchases:FlowStart_PurchaseStarted".
        analyticsManager.sendEvent("$EVENT_PREFIX$prefix$event", params)
    }

    private fun setupBuyData(sku: String, purchaseLocation: String, transactionId: String, store: String, productId: String?) {
        synchronized(lock) {
            // The first setup wins, so a later call cannot overwrite the location or product
            // chosen at purchase start. Returning here also skips the save.
            if (buyFlowData.containsKey(transactionId)) {
                return
            }
            // A null or empty productId falls back to the sku; productId "" with sku "gems_100"
            // stores "gems_100".
            val id = productId?.takeIf { it.isNotEmpty() } ?: sku
            // The product lookup runs while the lock is held.
            val product = products(sku)
            val currency = product?.currencyCode ?: DEFAULT_CURRENCY
            val price = product?.price ?: UNKNOWN_PRICE
            val data = ExternalBuyFlowAnalyticsData(
                id,
                purchaseLocation,
                currency,
                price,
                transactionId,
                store,
            )
            buyFlowData[transactionId] = data
        }
        save()
    }

    private fun withError(data: Map<String, String>, errorCode: Int, errorReason: String): Map<String, String> {
        val error = mapOf(
            "errorCode" to errorCode.toString(),
            "errorReason" to errorReason,
        )
        // Error keys replace any record keys with the same name.
        return data + error
    }

    fun onCheckoutUrlRequestFailed(transactionId: String, errorCode: Int, errorReason: String) {
        val data = withError(dataOf(transactionId), errorCode, errorReason)
        send(PRE_VALIDATION_PREFIX, "GetCheckoutUrlFailed", data)
    }

    fun onPaymentFailed(transactionId: String, errorCode: Int, errorReason: String) {
        val data = withError(dataOf(transactionId), errorCode, errorReason)
        send(PRE_VALIDATION_PREFIX, "PaymentFailed", data)
    }

    fun onPaymentSucceeded(sku: String, transactionId: String, transactionTimestamp: Long, store: String) {
        // Creates a record if the payment result arrives for a flow with no start record, using
        // the pending location and the sku as id.
        setupBuyData(sku, PENDING_PURCHASE_LOCATION, transactionId, store, null)
        synchronized(lock) {
            buyFlowData[transactionId]?.transactionDate = transactionTimestamp.toString()
        }
        save()
        send(PRE_VALIDATION_PREFIX, "PaymentSucceeded", dataOf(transactionId))
    }

    fun onPurchaseCanceled(transactionId: String) {
        send(PRE_VALIDATION_PREFIX, "PurchaseCancelled", dataOf(transactionId))
    }

    fun onPurchaseFailed(transactionId: String, errorCode: Int, errorReason: String) {
        val data = withError(dataOf(transactionId), errorCode, errorReason)
        send(END_PREFIX, "PurchaseFailed", data)
        // Sends before removing so the end event still carries the record's fields.
        remove(transactionId)
    }

    fun onPurchaseStarted(sku: String, purchaseLocation: String, transactionId: String, store: String, productId: String?) {
        setupBuyData(sku, purchaseLocation, transactionId, store, productId)
        send(START_PREFIX, "PurchaseStarted", dataOf(transactionId))
    }

    fun onPurchaseSucceeded(transactionId: String) {
        send(END_PREFIX, "PurchaseSucceeded", dataOf(transactionId))
        remove(transactionId)
    }

    private companion object {

        private const val BUY_FLOW_DATA_KEY = "PURCHASES_SDK_STRIPE_BUY_FLOW_DATA_KEY"
        private const val DEFAULT_CURRENCY = "USD"
        private const val END_PREFIX = "FlowEnd_"
        private const val EVENT_PREFIX = "purchases:"
        private const val PENDING_PURCHASE_LOCATION = "pending purchase"
        private const val PRE_VALIDATION_PREFIX = "PreValidation_"
        private const val START_PREFIX = "FlowStart_"
        private const val UNKNOWN_PRICE = "Unknown"
    }
}
