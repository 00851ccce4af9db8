/*
 * A Runnable that collects the owned purchases of the in-app and subscription types from the
 * BillingClient and reports them, with the stored analytics params, to the listener. A failure of
 * either type stops the run, logs it, reports it to analytics and schedules the whole query again
 * through RetryHandler, so the listener is only called with both types read.
 */
package com.eldatec.libs.billing.google

import com.android.billingclient.api.BillingClient
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.PurchaseMapper
import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.core.Logger

/** Queries the owned in-app products and subscriptions; a failed query is retried later. */
internal class PurchaseQuery(
    private val billingClient: BillingClient,
    private val billingAnalytics: BillingAnalytics,
    private val listener: OnQueryPurchasesListener,
    private val currencyCode: String,
    private val retryHandler: RetryHandler,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val analyticsParams: Map<String, Map<String, String>>,
) : Runnable {

    override fun run() {
        val purchases = ArrayList<GooglePurchase>()
        // INAPP is read first; if SUBS then fails, the in-app purchases found so far are dropped
        // and the retry reads both again.
        for (type in listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS)) {
            val result = billingClient.queryPurchases(type)
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                Logger.log(this, "Purchase query failed; type=%s, code=%d", type, result.responseCode)
                billingAnalytics.onRestorePurchasesFailed(result.responseCode, result.billingResult.debugMessage)
                retryHandler.retry { run() }
                return
            }
            // Purchases the mapper turns into null are skipped.
            result.purchasesList.orEmpty().mapNotNullTo(purchases) { PurchaseMapper.mapToDomain(it, currencyCode, type) }
        }
        // Only a full success resets the retry backoff and clears the cached purchases before the
        // listener gets the new list.
        retryHandler.resetWaitTime()
        purchasedProductsManager.clearPurchases()
        listener.onPurchasesUpdate(BillingClient.BillingResponseCode.OK, purchases, analyticsParams)
    }
}
