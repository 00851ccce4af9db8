/*
 * Turns the billing client's purchase-update callback into analytics events and listener results
 * for the purchase flow started for currentProductId. On a success code it maps each raw purchase
 * to a domain object. Purchased ones are reported to analytics and pending ones to the listener
 * immediately, and then all mapped purchases go to UpdatePurchaseHandler. Every other code
 * produces one failure event and one PurchaseResult. The callback reads the three mutable fields
 * instead of receiving them, so the caller must set them before launching a purchase.
 */
package com.eldatec.libs.billing.google

import com.android.billingclient.api.BillingClient
import com.beltatia.platform.services.purchases.google.PurchaseMapper
import com.beltatia.platform.services.purchases.google.BillingResponse
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.BillingListener.PurchaseResult
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.core.Logger

class PurchaseUpdatedListener(
    private val billingAnalytics: BillingAnalytics,
    private val billingListener: BillingListener,
    private val purchaseHandler: UpdatePurchaseHandler
    ) : PurchasesUpdatedListener {

    /**
     * Product id used for analytics and for the PurchaseInfo in every non-success branch. It stays
     * "" if the caller never sets it.
     */
    var currentProductId = ""
    var currencyCode = ""
    /**
     * Not read here; it is passed unchanged to the handler on success.
     */
    var analyticsParams = mapOf<String, Map<String, String>>()

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val result = billingResult.responseCode
        // Built up front so that every failure branch reports the same PurchaseInfo. The success
        // branch uses each purchase's own sku instead.
        val purchaseInfo = PurchaseInfo(currentProductId)

        Logger.log(this, "onPurchasesUpdated resultCode: ${BillingResponse.getByCode(result).label}")

        when(result) {
            0 -> {
                // mapNotNull drops any purchase the mapper returns null for. A null list becomes
                // empty, so the handler is still called. For example, three raw purchases with one
                // unmappable yields two.
                val processedPurchases = purchases?.mapNotNull {
                    val purchase = PurchaseMapper.mapToDomain(it, currencyCode, BillingClient.SkuType.INAPP)

                    // purchaseState of the mapped purchase: 0 = purchased, 4 = pending
                    when (purchase?.purchaseState) {
                        0 -> {
                            billingAnalytics.onPurchaseSucceeded(it.sku, it.orderId, it.purchaseTime, "purchased")
                        }

                        4 -> {
                            val pendingPurchaseInfo = PurchaseInfo(purchase.sku)
                            // A pending purchase is reported now, under its own sku. It is still
                            // kept in the list passed to the handler.
                            billingListener.onPurchaseFinished(pendingPurchaseInfo, PurchaseResult.PURCHASE_PENDING)
                        }

                        else -> {
                            // do nothing
                        }

                    }

                    purchase
                } ?: emptyList()

                // Here result is always the success code, forwarded together with the false flag.
                purchaseHandler.handlePurchasesUpdate(result, processedPurchases, false, analyticsParams)
            }

            1 -> {
                Logger.log(this, "onPurchasesUpdated() - user cancelled the purchase flow - skipping")
                billingAnalytics.onPurchaseFailed_UserCanceled(currentProductId)
                billingListener.onPurchaseFinished(purchaseInfo, PurchaseResult.USER_CANCELED)
            }

            4 -> {
                // This code is treated as an unavailable item and reported to the listener as
                // SKU_INVALID.
                Logger.log(this, "onPurchasesUpdated() got unknown resultCode: $result")
                billingAnalytics.onPurchaseFailedItemUnavailable(currentProductId)
                billingListener.onPurchaseFinished(purchaseInfo, PurchaseResult.SKU_INVALID)
            }

            7 -> {
                billingAnalytics.onPurchaseFailedItemOwned(currentProductId)
                billingListener.onPurchaseFinished(purchaseInfo, PurchaseResult.PRODUCT_ALREADY_OWNED)
            }

            else -> {
                // Any unlisted code lands here. The raw code and debugMessage are passed to
                // analytics, and the listener sees FAILED.
                billingAnalytics.onPurchaseFailed_GeneralIssue(currentProductId, result, billingResult.debugMessage)
                billingListener.onPurchaseFinished(purchaseInfo, PurchaseResult.FAILED)
            }
        }
    }
}
