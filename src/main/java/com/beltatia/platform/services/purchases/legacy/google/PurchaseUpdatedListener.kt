package com.beltatia.platform.services.purchases.legacy.google

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.LocalPayloadManager
import com.beltatia.platform.services.purchases.PurchaseRequestInfo
import com.beltatia.platform.services.purchases.google.BillingResponse
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.legacy.PurchasesListener
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics

/**
 * The legacy Google store's billing listener: maps each result onto the legacy listener, analytics
 * and purchases handler.
 */
internal class PurchaseUpdatedListener(
    private val purchasesAnalytics: PurchasesAnalytics,
    private val purchasesListener: PurchasesListener,
    private val purchasesHandler: PurchasesHandler,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val localPayloadManager: LocalPayloadManager
) : PurchasesUpdatedListener {

    /**
     * Placeholder until a purchase request sets it; error results from this listener report its
     * sku.
     */
    var currentProduct: PurchaseRequestInfo = PurchaseRequestInfo("unknown", false)

    var currencyCode: String = ""

    var gameProductId: String? = null

    private fun sendGenericError(
        sku: String,
        resultCode: Int,
        billingResult: BillingResult
    ) {
        purchasesAnalytics.onPaymentFailed(sku, resultCode, billingResult.debugMessage)
        purchasesListener.onPurchaseError(
            PurchaseErrorResult(
                sku = currentProduct.sku,
                type = PurchaseErrorType.FAILED,
                errorMessage = "Failed to make a purchase with code $resultCode and message ${billingResult.debugMessage}"
            )
        )
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        val resultCode = billingResult.responseCode

        Logger.log(this, "onPurchasesUpdated resultCode: ${BillingResponse.getByCode(resultCode).label}")

        when (resultCode) {
            BillingResponseCode.OK -> {
                // A null purchase list becomes empty, so processPurchases still runs, with no
                // purchases.
                val parsedPurchases = purchases?.mapNotNull { googlePurchase ->
                    val type = if (currentProduct.isSubscription) "subs" else "inapp"
                    // Purchases the mapper returns null for are dropped here and never reach the
                    // handler.
                    val mappedPurchase = PurchaseMapper.mapToDomain(googlePurchase, currencyCode, type, gameProductId)
                    // The payload is saved for every mapped purchase, pending ones included,
                    // before the pending check.
                    mappedPurchase?.let { mapped ->
                        localPayloadManager.savePayloadByTransactionId(mapped.orderId, mapped.sku)
                        // State 4 marks a purchase whose payment is still pending
                        if (mapped.purchaseState == 4) {
                            // A pending purchase raises this error but stays in the list handed to
                            // processPurchases below.
                            purchasesListener.onPurchaseError(
                                PurchaseErrorResult(
                                    sku = mapped.sku,
                                    type = PurchaseErrorType.PURCHASE_PENDING,
                                    errorMessage = "The purchase of ${mapped.sku} is waiting for the payment in a later date."
                                )
                            )
                        }
                    }
                    mappedPurchase
                }.orEmpty()

                purchasesHandler.processPurchases(parsedPurchases, false)
            }
            BillingResponseCode.USER_CANCELED -> {
                Logger.log(this, "onPurchasesUpdated() - user cancelled the purchase flow - skipping")
                purchasesAnalytics.onPurchaseCanceled(currentProduct.sku)
                purchasesListener.onPurchaseError(
                    PurchaseErrorResult(
                        sku = currentProduct.sku,
                        type = PurchaseErrorType.USER_CANCELED,
                        errorMessage = "User canceled the purchase of ${currentProduct.sku}"
                    )
                )
            }
            BillingResponseCode.ITEM_UNAVAILABLE -> {
                val message = "Item unavailable, please make sure the app is at least in the alpha track and the version code is equal or bigger than the published app. ResultCode: $resultCode"
                Logger.log(this, message)
                purchasesListener.onPurchaseError(
                    PurchaseErrorResult(
                        sku = currentProduct.sku,
                        type = PurchaseErrorType.SKU_INVALID,
                        errorMessage = message
                    )
                )
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Only purchases already recorded in the local set can be found; otherwise the
                // error below is sent.
                val purchase = purchasedProductsManager.getPurchase(currentProduct.sku)
                val errorDescription = "Already owned purchase not found: ${billingResult.debugMessage}"

                // A known purchase is processed again through the already-owned flow instead of
                // being reported as an error.
                purchase?.let {
                    purchasesAnalytics.switchToAlreadyOwnedFlow(purchase.sku)
                    purchasesHandler.processPurchases(listOf(purchase), isPurchaseRestore = false, isAlreadyOwned = true)
                } ?: purchasesListener.onPurchaseError(
                    PurchaseErrorResult(
                        sku = currentProduct.sku,
                        type = PurchaseErrorType.FAILED,
                        errorMessage = errorDescription
                    )
                )
            }
            BillingResponseCode.DEVELOPER_ERROR -> {
                // Case-sensitive substring match on the store's debug text; any other developer
                // error is reported as a generic failure.
                if (billingResult.debugMessage.contains("pending purchase")) {
                    purchasesListener.onPurchaseError(
                        PurchaseErrorResult(
                            sku = currentProduct.sku,
                            type = PurchaseErrorType.PURCHASE_PENDING,
                            errorMessage = billingResult.debugMessage
                        )
                    )
                } else {
                    sendGenericError(currentProduct.sku, resultCode, billingResult)
                }
            }
            else -> sendGenericError(currentProduct.sku, resultCode, billingResult)
        }
    }
}
