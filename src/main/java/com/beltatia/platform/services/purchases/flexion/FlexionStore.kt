/*
 * Adapts the Flexion billing SDK to the IStore contract by registering the SKUs from
 * ProductTypeRegistry, loading their prices and turning SDK purchase results into listener
 * callbacks and analytics events. Construction starts the SDK startup flow. When it succeeds, the
 * billing service is created, the products manager is filled, purchases returned at startup are
 * replayed, missing SKUs are reported, and only then is isInitialized set. Every purchase result,
 * whether replayed or new, passes through onPurchaseResult, which routes it to the success, cancel
 * or failure handler. Changes to the registry resend the item definitions to the billing service
 * once it exists.
 */
package com.beltatia.platform.services.purchases.flexion

import android.app.Activity
import android.content.Context

import com.flexionmobile.fdk.BillingService
import com.flexionmobile.fdk.FLX
import com.flexionmobile.fdk.ItemDefinition
import com.flexionmobile.fdk.ItemType
import com.flexionmobile.fdk.PurchaseResult
import com.flexionmobile.fdk.PurchaseResultCode
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.purchases.FlexionPurchase
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.api.purchases.ReceiptType
import com.beltatia.platform.services.purchases.IStore
import com.beltatia.platform.services.purchases.ProductTypeRegistry
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchasesListener
import com.beltatia.platform.services.purchases.StoreErrorType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics

internal class FlexionStore(
    val context: Context,
    private val purchasesAnalytics: PurchasesAnalytics,
    private val purchasesListener: PurchasesListener,
    private val flexionProductsManager: FlexionProductsManager,
    private val flexionChannelRetriever: IFlexionChannelRetriever,
    private val productTypes: ProductTypeRegistry,
) : IStore {
    /**
     * Stays null until billing creation succeeds, so the safe calls in requestPurchase,
     * requestNewProducts and updateInstance do nothing before then.
     */
    private var billingService: BillingService? = null
    /**
     * This is set only at the end of the billing success callback, after products are stored and
     * startup purchases are replayed, and requestPurchase checks it.
     */
    private var isInitialized = false

    init {
        // The outcome of application init is only logged, and the startup flow below is started
        // right after it without waiting for that outcome.
        FLX
            .initApplication()
            .context(context.applicationContext)
            .onSuccess {
                Logger.log(this, "Flexion application initialized!")
            }.onError {
                Logger.log(this, "Flexion application initialization failed: ${it?.message()}")
            }.start()

        // The constructor fails with ClassCastException unless the given context is an Activity.
        val activity = context as Activity
        FLX
            .initStartupFlow()
            .activity(activity)
            .onSuccess {
                Logger.log(this, "Flexion initialized successfully. Initializing Billing Service...")
                createBillingService(activity)
            }.onError {
                // If startup fails, no billing service is created, so isInitialized stays false
                // and later purchase requests are refused.
                purchasesListener.onPurchasesDisabled(it?.message() ?: "unknown")
                Logger.log(this, "Flexion initialized failed: ${it?.message()}")
            }.start()
    }

    private fun createBillingService(activity: Activity) {
        FLX
            .createBillingService(activity)
            .itemDefinitions(getItemDefinitions())
            .purchaseListener {
                onPurchaseResult(it)
            }.onSuccess {
                billingService = it.billingService
                // Replaces the whole product list, converts the price micros to Long and takes
                // each product's type from the registry by its id.
                flexionProductsManager.products =
                    it.items.map {
                        Product(
                            it.id,
                            it.price,
                            it.priceAmountMicros.toLong(),
                            it.title,
                            it.priceCurrencyCode,
                            productTypes.typeOf(it.id),
                        )
                    }
                // Purchases returned at startup go through the same routing as new ones, so
                // SUCCESS and INCOMPLETE results are finished and reported to the listener as
                // successes.
                it.purchases.forEach {
                    onPurchaseResult(it)
                }
                // This runs after products are stored, because notLoadedSkus compares the registry
                // SKUs against productsList.
                purchasesListener.onProductsUpdateFinished(notLoadedSkus)
                isInitialized = true
                Logger.log(this, "Flexion Billing Service initialization success!")
            }.onError {
                Logger.log(this, "Flexion Billing Service initialization failed! ${it?.message()}")
                purchasesListener.onPurchasesDisabled(it?.message() ?: "unknown")
            }.start()
    }

    private val skuList: Set<String>
        get() = productTypes.skus

    /**
     * Every registered SKU is declared as IN_APP.
     */
    private fun getItemDefinitions(): List<ItemDefinition> =
        skuList.map {
            ItemDefinition.of(
                ItemType.IN_APP,
                it,
            )
        }

    private val notLoadedSkus: List<String>
        get() {
            // For example, with SKUs {a, b, c} and loaded products a and c, the result is [b]; an
            // empty product list returns every SKU.
            val skuDetailsList = productsList
            return skuList.filter { sku -> skuDetailsList.none { it.sku == sku } }
        }

    private val storeProvider: String
        get() = flexionChannelRetriever.getStoreProvider(context)

    override val productsList: List<Product> get() = flexionProductsManager.products

    fun getStoreUrl(): String = flexionChannelRetriever.getStoreUrl(context)

    /**
     * The body is empty, because products are loaded only inside createBillingService.
     */
    override fun requestProducts() {
    }

    // region Purchase result handling
    private fun onPurchaseResult(purchaseResult: PurchaseResult) {
        val resultCode = purchaseResult.resultCode
        Logger.log(this, "onPurchasesUpdated resultCode: $resultCode")
        // INCOMPLETE is handled as a success, and any code other than SUCCESS, INCOMPLETE and
        // USER_CANCELLED, PENDING included, takes the failure path.
        when (resultCode) {
            PurchaseResultCode.SUCCESS,
            PurchaseResultCode.INCOMPLETE,
            ->
                onPurchaseResultSuccess(purchaseResult)
            PurchaseResultCode.USER_CANCELLED -> onPurchaseResultCanceled(purchaseResult)
            else -> onPurchaseResultFailed(purchaseResult)
        }
    }

    private fun onPurchaseResultCanceled(purchaseResult: PurchaseResult) {
        Logger.log(this, "onPurchasesResult: Canceled")
        val error =
            PurchaseErrorResult(
                purchaseResult.itemDefinition.itemId,
                StoreErrorType.USER_CANCELED,
                "User canceled the purchase of ${purchaseResult.itemDefinition.itemId}",
            )
        // A cancellation is recorded twice in analytics, first as canceled and then as a purchase
        // failure with the USER_CANCELED code.
        purchasesAnalytics.onPurchaseCanceled(error.sku)
        purchasesAnalytics.onPurchaseFailed(
            error.sku,
            error.type.errorCode,
            error.errorMessage,
        )
        purchasesListener.onPurchaseError(error)
    }

    private fun onPurchaseResultFailed(purchaseResult: PurchaseResult) {
        Logger.log(this, "onPurchasesResult: Failed")
        val errorType =
            when (purchaseResult.resultCode) {
                // PENDING keeps its own error type, and every other failing code becomes FAILED.
                PurchaseResultCode.PENDING -> StoreErrorType.PURCHASE_PENDING
                else -> StoreErrorType.FAILED
            }
        val error =
            PurchaseErrorResult(
                purchaseResult.itemDefinition.itemId,
                errorType,
                purchaseResult.description,
            )
        purchasesAnalytics.onPaymentFailed(error.sku, error.type.errorCode, error.errorMessage)
        purchasesAnalytics.onPurchaseFailed(
            error.sku,
            error.type.errorCode,
            error.errorMessage,
        )
        purchasesListener.onPurchaseError(error)
    }

    private fun onPurchaseResultSuccess(purchaseResult: PurchaseResult) {
        Logger.log(this, "onPurchasesResult: Success")
        // The transaction is finished before the result is converted and reported, so the listener
        // only sees purchases the SDK has already closed.
        purchaseResult.finishTransaction()
        val purchase = purchaseResult.toDomain()
        purchasesAnalytics.onPaymentSucceeded(
            purchase.sku,
            purchase.orderId,
            purchase.purchaseTimeEpochMillis,
            storeProvider,
            null,
        )
        purchasesAnalytics.onPurchaseSucceeded(purchase.sku)
        purchasesListener.onPurchaseSuccess(purchase)
    }

    // The "test_mode" store provider yields sandbox receipts
    private fun PurchaseResult.toDomain(): Purchase {
        // The store provider is fetched from the retriever on every call, so the receipt type
        // follows the current channel.
        val receiptType = if (storeProvider == "test_mode") ReceiptType.SANDBOX else ReceiptType.PRODUCTION
        // The order id argument is passed as null, and purchaseTime is converted to epoch
        // milliseconds through its time property.
        return FlexionPurchase(
            itemDefinition.itemId,
            purchase.orderId,
            null,
            purchase.purchaseJson,
            purchase.signature,
            purchase.item.priceCurrencyCode,
            purchase.purchaseTime.time,
            receiptType,
        )
    }

    override fun requestPurchase(
        sku: String,
        activity: Activity,
        gameLocation: String,
    ) {
        // Requests made before initialization finishes fail at once through the listener, with no
        // analytics event.
        if (!isInitialized) {
            Logger.log(this, "Cannot request purchase while Flexion is not fully initialized!")
            val error = PurchaseErrorResult(
                sku,
                StoreErrorType.FAILED,
                "Flexion has not initialized yet.",
            )
            purchasesListener.onPurchaseError(error)
            return
        }
        // The started event is recorded before the SDK call, so it is logged even if launching the
        // purchase fails.
        purchasesAnalytics.onPurchaseStarted(sku, gameLocation, storeProvider, null)
        Logger.log(this, "Requesting purchase; productId=$sku")
        billingService
            ?.purchase(ItemDefinition.of(ItemType.IN_APP, sku))
            ?.developerPayload("")
            ?.onSuccess {
                Logger.log(this, "Flexion purchase initiated!")
            }?.onError {
                val error = PurchaseErrorResult(
                    sku,
                    StoreErrorType.FAILED,
                    it?.message() ?: "unknown",
                )
                purchasesListener.onPurchaseError(error)
                Logger.log(this, "Flexion purchase failed to initiate! ${it?.message()}")
            }?.start()
    }

    /**
     * The body is empty, because transactions are finished in onPurchaseResultSuccess.
     */
    override fun finishTransaction(sku: String, isRestore: Boolean) {
    }

    override fun restorePurchases() {
    }

    override fun requestNewProducts(newProductTypes: Map<String, Int>) {
        // Merges the new types into the registry, whereas updateInstance replaces them. Before the
        // billing service exists, the added SKUs are picked up when createBillingService builds
        // its definitions.
        productTypes.putAll(newProductTypes)
        billingService?.refreshItemDefinitions(getItemDefinitions())
    }

    override fun requestSubscription(sku: String, activity: Activity, gameLocation: String, idToReplace: String?) {
        // Every subscription request is rejected with a FAILED error and no analytics event.
        Logger.log(this, "Flexion does not sell subscriptions; refusing the buy of '$sku'.")
        val error = PurchaseErrorResult(
            sku,
            StoreErrorType.FAILED,
            "Subscriptions are not supported by the Flexion store.",
        )
        purchasesListener.onPurchaseError(error)
    }

    override fun updateInstance(productTypes: Map<String, Int>, enabledServicesList: Set<String>) {
        this.productTypes.replaceAll(productTypes)
        billingService?.refreshItemDefinitions(getItemDefinitions())
    }
}
