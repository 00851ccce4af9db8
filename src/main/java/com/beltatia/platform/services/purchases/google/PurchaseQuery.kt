/*
 * Queries Play Billing for owned in-app and subscription purchases, maps them to GooglePurchase
 * and hands the combined list to the listener. queryPurchases holds this object's lock and blocks
 * its thread with runBlocking, while requestByType suspends until each asynchronous billing
 * callback arrives; the subscription query runs only after the in-app query and only when the
 * feature is supported. After a successful query, the retry wait time is reset, the
 * purchased-products manager is cleared and a success metric is sent. When a query returns a
 * non-OK code, an error metric is sent, restore analytics are notified only for restores, and the
 * whole query is retried through retryHelper under the "queryPastPurchases" key.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.telemetry.PurchasesTelemetry
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PurchaseQuery(
    private val billingClient: BillingClient,
    private val purchasesAnalytics: PurchasesAnalytics,
    private val listener: (purchases: List<GooglePurchase>) -> Unit,
    private val currencyCode: String,
    private val gameProductId: String?,
    private val retryHelper: RetryHelper,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val isRestore: Boolean,
    private val purchasesTelemetry: PurchasesTelemetry): Runnable {

    private fun areSubscriptionsSupported(): Boolean {
        val responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode
        Logger.log(this,
            "areSubscriptionsSupported resultCode: ${BillingResponse.getByCode(responseCode).label}")
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Runs only after both queries succeed, so a failed attempt keeps the growing retry delay and
     * the previously held purchases.
     */
    private fun cleanUp() {
        retryHelper.resetWaitTime("queryPastPurchases")
        purchasedProductsManager.clearPurchases()
    }

    /**
     * A retry re-enters this method; synchronized keeps two queries on the same object from
     * running at the same time.
     */
    internal fun queryPurchases(): Unit = synchronized(this) {
        try {
            purchasesTelemetry.prepareQueryPurchasesMetric()
            runBlocking {
                val purchasesInInApps = requestByType(BillingClient.ProductType.INAPP)
                val subscriptions =  if (areSubscriptionsSupported()) {
                    requestByType(BillingClient.ProductType.SUBS)
                } else
                    emptyList()


                // Runs before the listener is called, so the manager is already empty when the
                // listener receives the new list.
                cleanUp()

                Logger.warn(this, "Query inventory was successful.")
                // Subscriptions come first in the delivered list, followed by in-app purchases.
                val purchases = subscriptions + purchasesInInApps
                purchasesTelemetry.sendQueryPurchasesSuccessMetric(purchases.size)
                listener(purchases)
            }
        } catch (ex: PurchaseQueryFailedException) {
            Logger.warn(this, ex.message)
            purchasesTelemetry.sendQueryPurchasesErrorMetric(ex.message ?: "Unknown")
            if (isRestore) {
                purchasesAnalytics.onRestoreFailed(ex.responseCode, ex.message ?: "Unknown")
            }
            retryHelper.retryInfinitely("queryPastPurchases") { queryPurchases() }
        }
    }

    /**
     * Resolves to the mapped purchases for one product type ("inapp" or "subs"), or fails with
     * PurchaseQueryFailedException when the billing result is not OK.
     */
    private suspend fun requestByType(
        type: String
    ): List<GooglePurchase> = suspendCancellableCoroutine { cont ->
        val queryStartMillis = System.currentTimeMillis()
        val productType = QueryPurchasesParams.newBuilder()
            .setProductType(type)
            .build()
        val listener = PurchasesResponseListener { result, purchasesInventory ->
            Logger.log(this@PurchaseQuery, "Querying $type elapsed time: ${System.currentTimeMillis() - queryStartMillis} ms")
            Logger.log(this@PurchaseQuery, "Querying $type result code: ${BillingResponse.getByCode(result.responseCode).label} res: ${purchasesInventory.size}")
            try {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // mapNotNull drops any purchase whose receipt JSON cannot be parsed, so the
                    // list can be shorter than purchasesInventory.
                    val supportedPurchases = purchasesInventory.mapNotNull {
                        PurchaseMapper.mapToDomain(it, currencyCode, type, gameProductId)
                    }
                    // The isActive check skips the resume when the continuation was cancelled or
                    // already completed, because resuming it a second time would throw.
                    if (cont.isActive) {
                        cont.resume(supportedPurchases)
                    }
                } else {
                    if (cont.isActive) {
                        cont.resumeWithException(
                            PurchaseQueryFailedException(type, result.responseCode)
                        )
                    }
                }
            } catch (ex: IllegalStateException) {
                Logger.warn(this@PurchaseQuery, ex.message)

                retryHelper.retryInfinitely("queryPastPurchases") {
                    queryPurchases()
                }
            }
        }
        billingClient.queryPurchasesAsync(productType, listener)
    }

    /**
     * Resets the wait time first, so each scheduled run starts its retries from the initial delay.
     */
    override fun run() {
        retryHelper.resetWaitTime("queryPastPurchases")
        queryPurchases()
    }

    /**
     * responseCode is kept so that restore analytics can report the billing code, and the message
     * adds the code's label, for example "Failed to query subs code:" followed by that label.
     */
    class PurchaseQueryFailedException(queryType: String, val responseCode: Int):
        Exception("Failed to query $queryType code:${BillingResponse.getByCode(responseCode).label}")
}
