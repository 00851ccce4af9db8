/*
 * Runnable that loads owned in-app purchases and, when the device supports them, subscriptions
 * from the BillingClient, then hands the combined list to the listener. Each async billing
 * callback is turned into a suspend call, and runBlocking waits on the calling thread for both
 * calls. On success, stored purchases are cleared and success telemetry is sent; on a failed
 * response code, error telemetry, restore analytics when isRestore is set, and an endless retry
 * under the "queryPastPurchases" key follow.
 */
package com.beltatia.platform.services.purchases.legacy.google

import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.google.BillingResponse
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.legacy.telemetry.PurchasesTelemetry
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Queries purchases and subscriptions to dispatch them to the specified listener [listener].
 */
internal class PurchaseQuery(
    private val billingClient: BillingClient,
    private val purchasesAnalytics: PurchasesAnalytics,
    private val listener: (List<GooglePurchase>) -> Unit,
    private val currencyCode: String,
    private val gameProductId: String?,
    private val retryHelper: RetryHelper,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val isRestore: Boolean,
    private val purchasesTelemetry: PurchasesTelemetry,
) : Runnable {

    /**
     * Resets the wait for the same retry key the failure paths use before starting a fresh query.
     */
    override fun run() {
        retryHelper.resetWaitTime("queryPastPurchases")

        queryPurchases()
    }

    private fun areSubscriptionsSupported(): Boolean {
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val resultCode = billingResult.responseCode

        Logger.log(this, "areSubscriptionsSupported resultCode: ${BillingResponse.getByCode(resultCode).label}")

        // Code 0 is the billing library's OK; any other code skips subscriptions instead of
        // failing the query.
        return resultCode == 0
    }

    private fun cleanUp() {
        retryHelper.resetWaitTime("queryPastPurchases")

        purchasedProductsManager.clearPurchases()
    }

    /**
     * Locks on the instance so overlapping calls, including those started by the retries, run one
     * at a time.
     */
    fun queryPurchases(): Unit = synchronized(this@PurchaseQuery) {
        try {
            purchasesTelemetry.prepareQueryPurchasesMetric()
            runBlocking {
                // In-app purchases are queried first; if that query fails, its exception leaves
                // runBlocking before subscriptions are queried.
                val purchasesList = requestByType(BillingClient.ProductType.INAPP)
                val subscriptionPurchases = if (!areSubscriptionsSupported()) emptyList() else
                    requestByType(BillingClient.ProductType.SUBS)

                // Runs only after both queries succeeded, just before the fresh list reaches the
                // listener.
                cleanUp()

                Logger.warn(this, "Query inventory was successful.")
                // Subscriptions come first: two subscriptions and three in-app items give five
                // entries with the subscriptions at indexes 0 and 1.
                val allPurchases = subscriptionPurchases + purchasesList
                purchasesTelemetry.sendQueryPurchasesSuccessMetric(allPurchases.size)
                listener(allPurchases)
            }
        } catch (e: PurchaseQueryFailedException) {
            Logger.warn(this@PurchaseQuery, e.message)
            purchasesTelemetry.sendQueryPurchasesErrorMetric(e.message ?: "Unknown")

            if (isRestore) {
                purchasesAnalytics.onRestoreFailed(e.responseCode, e.message ?: "Unknown")
            }

            retryHelper.retryInfinitely("queryPastPurchases") {
                queryPurchases()
            }
        }
    }

    private suspend fun requestByType(type: String): List<GooglePurchase> {
        // The callback resumes the coroutine with the mapped list on code 0, or with
        // PurchaseQueryFailedException otherwise, which queryPurchases catches.
        return suspendCancellableCoroutine { cont ->
            val startTime = System.currentTimeMillis()

            val params = QueryPurchasesParams.newBuilder()
                .setProductType(type)
                .build()

            billingClient.queryPurchasesAsync(
                params
            ) { queryResult, purchaseList ->

                Logger.log(
                    this@PurchaseQuery,
                    "Querying $type elapsed time: ${System.currentTimeMillis() - startTime} ms"
                )

                val resultCode = queryResult.responseCode
                val resultDetails = purchaseList.size

                Logger.log(
                    this@PurchaseQuery,
                    "Querying $type result code: ${BillingResponse.getByCode(resultCode).label} res: $resultDetails")

                try {
                    if (resultCode == 0) {
                        val aux = mutableListOf<GooglePurchase>()
                        // Purchases whose originalJson fails to parse map to null and are dropped,
                        // so three results with one bad entry resume with two; the product type
                        // becomes each purchase's itemType.
                        purchaseList.forEach { purchase ->
                            PurchaseMapper.mapToDomain(purchase, currencyCode, type, gameProductId)?.let {
                                aux.add(it)
                            }
                        }
                        // The isActive checks avoid resuming a continuation that was cancelled or
                        // already resumed.
                        if (cont.isActive) cont.resume(aux)
                    } else if (cont.isActive) {
                        cont.resumeWithException(
                            PurchaseQueryFailedException(type, resultCode)
                        )
                    }
                } catch (e: IllegalStateException) {
                    // This failure is not passed to the waiting query; it is logged and a retry is
                    // scheduled instead.
                    Logger.warn(this@PurchaseQuery, e.message)

                    retryHelper.retryInfinitely("queryPastPurchases") {
                        queryPurchases()
                    }
                }
            }
        }
    }

    /**
     * Keeps the raw response code for restore analytics, while the message names the query type
     * and the code's label.
     */
    class PurchaseQueryFailedException(queryType: String, val responseCode: Int): Exception(
        "Failed to query $queryType " + "code:${BillingResponse.getByCode(responseCode).label}"
    )
}
