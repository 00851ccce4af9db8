/*
 * Connects the app's legacy purchase interface to the Flexion billing SDK. Construction starts
 * both the application init and the startup flow. Only a successful startup flow creates the
 * billing service, and that service's success callback stores the service, fills the shared
 * FlexionProductsManager, replays the purchases it reports and then sets isInitialized. Purchase
 * requests are rejected until that flag is set, and onPurchaseResult routes each reported outcome
 * to analytics and the PurchasesListener. skuList feeds the item definitions, which are read both
 * when the service is created and whenever the set changes.
 */
package com.beltatia.platform.services.purchases.legacy.flexion

import android.app.Activity
import android.content.Context

import com.flexionmobile.fdk.BillingService
import com.flexionmobile.fdk.BillingServiceInitErrorResult
import com.flexionmobile.fdk.BillingServiceInitSuccessResult
import com.flexionmobile.fdk.FLX
import com.flexionmobile.fdk.InitErrorResult
import com.flexionmobile.fdk.InitStartupFlowErrorResult
import com.flexionmobile.fdk.InitStartupFlowSuccessResult
import com.flexionmobile.fdk.InitSuccessResult
import com.flexionmobile.fdk.ItemDefinition
import com.flexionmobile.fdk.ItemType
import com.flexionmobile.fdk.PurchaseResult
import com.flexionmobile.fdk.PurchaseResultCode
import com.flexionmobile.fdk.PurchaseSuccessResult
import com.flexionmobile.fdk.PurchaseErrorResult as FlexionPurchaseErrorResult
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.purchases.ReceiptType
import com.beltatia.platform.services.purchases.flexion.IFlexionChannelRetriever
import com.beltatia.platform.services.purchases.legacy.IStore
import com.beltatia.platform.services.purchases.legacy.ProductInfo
import com.beltatia.platform.services.purchases.legacy.Purchase
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorResult
import com.beltatia.platform.services.purchases.legacy.PurchaseErrorType
import com.beltatia.platform.services.purchases.legacy.PurchasesListener
import com.beltatia.platform.services.purchases.legacy.analytics.PurchasesAnalytics

class FlexionStore(
    val context: Context,
    private val purchasesAnalytics: PurchasesAnalytics,
    private val purchasesListener: PurchasesListener,
    private val flexionProductsManager: FlexionProductsManager,
    private val flexionChannelRetriever: IFlexionChannelRetriever,
    private var skuList: Set<String>,
) : IStore {

    /**
     * Null until onBillingServiceInitSuccess runs, so the safe calls that use it do nothing before
     * then.
     */
    private var billingService: BillingService? = null
    /**
     * Set only after the billing service, products and reported purchases are in place;
     * requestPurchase checks it first.
     */
    private var isInitialized = false

    init {
        FLX
            .initApplication()
            .context(context.applicationContext)
            .onSuccess(::onInitSuccess)
            .onError(::onInitError)
            .start()
        // The context must be an Activity, because the startup flow needs one and this cast fails
        // otherwise.
        val activity = context as Activity
        // Billing setup follows from this flow, not from the application init above, whose
        // callbacks only log.
        FLX
            .initStartupFlow()
            .activity(activity)
            .onSuccess { result -> onStartupFlowSuccess(activity, result) }
            .onError(::onStartupFlowError)
            .start()
    }

    /**
     * Products arrive only through billing service initialization, so there is nothing to request
     * here.
     */
    override fun requestProducts() = Unit

    override fun restorePurchases() = Unit

    override fun updateInstance(
        productsList: Set<String>,
        consumablesList: Set<String>,
        enabledServicesList: Set<String>
    ) {
        // Replaces the whole set; if the service does not exist yet, the new set is still used
        // when createBillingService reads getItemDefinitions.
        skuList = productsList
        billingService?.refreshItemDefinitions(getItemDefinitions())
    }

    override fun requestPurchase(sku: String, activity: Activity, gameLocation: String) {
        // Fails at once through the listener instead of queueing, so callers get an error for any
        // purchase made before billing setup finishes.
        if (!isInitialized) {
            Logger.log(this, "Cannot request purchase while Flexion is not fully initialized!")
            purchasesListener.onPurchaseError(
                PurchaseErrorResult(
                    sku,
                    PurchaseErrorType.FAILED,
                    "Flexion has not initialized yet."
                )
            )
            return
        }
        // The start is recorded before the SDK call, so it is logged even if the purchase later
        // fails to initiate.
        purchasesAnalytics.onPurchaseStarted(
            sku,
            gameLocation,
            getStoreProvider(),
            null
        )
        Logger.log(this, "Requesting purchase; productId=$sku")
        // Its success callback only logs; the purchase outcome is handled when the billing
        // service's purchase listener calls onBillingPurchaseResult.
        billingService
            ?.purchase(ItemDefinition.of(ItemType.IN_APP, sku))
            ?.developerPayload("")
            ?.onSuccess(::onPurchaseInitiated)
            ?.onError { result -> onPurchaseInitiateFailed(sku, result) }
            ?.start()
    }

    override fun getProductsList(): List<ProductInfo> {
        return flexionProductsManager.products
    }

    /**
     * Successful transactions are already finished inside onPurchaseResultSuccess when the SDK
     * reports them, so this does nothing.
     */
    override fun finishTransaction(sku: String, isRestore: Boolean) = Unit

    override fun requestSubscription(
        sku: String,
        activity: Activity,
        gameLocation: String,
        idToReplace: String?
    ) = Unit

    override fun requestNewProducts(newProductsList: Set<String>, newConsumablesList: Set<String>) {
        // Adds the new ids to the current set, unlike updateInstance, which replaces it;
        // duplicates collapse because skuList is a Set.
        skuList = skuList + newProductsList
        billingService?.refreshItemDefinitions(getItemDefinitions())
    }

    private fun createBillingService(activity: Activity) {
        // Declares the current skuList as item definitions at creation time, so skus set before
        // this point are included.
        FLX.createBillingService(activity)
            .itemDefinitions(getItemDefinitions())
            .purchaseListener(::onBillingPurchaseResult)
            .onSuccess(::onBillingServiceInitSuccess)
            .onError(::onBillingServiceInitError)
            .start()
    }

    /**
     * Every sku is declared as an IN_APP item, so no other item type is sent to the SDK.
     */
    private fun getItemDefinitions(): List<ItemDefinition> {
        return skuList.map { sku ->
            ItemDefinition.of(ItemType.IN_APP, sku)
        }
    }

    /**
     * Lists configured skus the SDK returned no product for; for example, skuList {a, b, c} with
     * loaded products a and c gives [b].
     */
    private fun getNotLoadedSkus(): List<String> {
        return getProductsList().let { productsList ->
            skuList.filter { sku -> productsList.none { it.sku == sku } }
        }
    }

    private fun getStoreProvider() = flexionChannelRetriever.getStoreProvider(context)

    private fun onPurchaseResult(purchaseResult: PurchaseResult) {
        val resultCode = purchaseResult.getResultCode()
        Logger.log(this, "onPurchasesUpdated resultCode: $resultCode")

        // INCOMPLETE is handled like SUCCESS, and every other code, PENDING included, goes to the
        // failure path.
        when (resultCode) {
            PurchaseResultCode.USER_CANCELLED -> onPurchaseResultCanceled(purchaseResult)
            PurchaseResultCode.SUCCESS, PurchaseResultCode.INCOMPLETE -> onPurchaseResultSuccess(purchaseResult)
            else -> onPurchaseResultFailed(purchaseResult)
        }
    }

    private fun onPurchaseResultCanceled(purchaseResult: PurchaseResult) {
        Logger.log(this, "onPurchasesResult: Canceled")
        val purchaseErrorResult = PurchaseErrorResult(
            purchaseResult.getItemDefinition().getItemId(),
            PurchaseErrorType.USER_CANCELED,
            "User canceled the purchase of ${purchaseResult.getItemDefinition().getItemId()}"
        )
        // A cancel is reported to analytics both as a cancel and as a failed purchase.
        purchasesAnalytics.onPurchaseCanceled(purchaseErrorResult.sku)
        purchasesAnalytics.onPurchaseFailed(
            purchaseErrorResult.sku,
            purchaseErrorResult.type.errorCode,
            purchaseErrorResult.errorMessage
        )
        purchasesListener.onPurchaseError(purchaseErrorResult)
    }

    private fun onPurchaseResultFailed(purchaseResult: PurchaseResult) {
        Logger.log(this, "onPurchasesResult: Failed")
        val purchaseErrorResult = PurchaseErrorResult(
            purchaseResult.getItemDefinition().getItemId(),
            if (purchaseResult.getResultCode() == PurchaseResultCode.PENDING) {
                PurchaseErrorType.PURCHASE_PENDING
            } else {
                PurchaseErrorType.FAILED
            },
            purchaseResult.getDescription()
        )
        // Failures are reported to analytics twice, once as a failed payment and once as a failed
        // purchase.
        purchasesAnalytics.onPaymentFailed(
            purchaseErrorResult.sku,
            purchaseErrorResult.type.errorCode,
            purchaseErrorResult.errorMessage
        )
        purchasesAnalytics.onPurchaseFailed(
            purchaseErrorResult.sku,
            purchaseErrorResult.type.errorCode,
            purchaseErrorResult.errorMessage
        )
        purchasesListener.onPurchaseError(purchaseErrorResult)
    }

    private fun onPurchaseResultSuccess(purchaseResult: PurchaseResult) {
        Logger.log(this, "onPurchasesResult: Success")
        // The transaction is finished before the purchase is reported to analytics and the
        // listener.
        purchaseResult.finishTransaction()
        val purchase = purchaseResult.toDomain()
        purchasesAnalytics.onPaymentSucceeded(
            purchase.sku,
            purchase.orderId,
            purchase.purchaseTime,
            getStoreProvider(),
            null
        )
        purchasesAnalytics.onPurchaseSucceeded(purchase.sku)
        purchasesListener.onPurchaseSuccess(purchase)
    }

    private fun PurchaseResult.toDomain(): Purchase {
        val milliseconds = purchase.getPurchaseTime().time
        // Receipts are marked SANDBOX only when the channel's store provider is exactly test_mode;
        // any other value counts as production.
        val receiptType = if (getStoreProvider() == "test_mode") {
            ReceiptType.SANDBOX
        } else {
            ReceiptType.PRODUCTION
        }
        return Purchase(
            getItemDefinition().itemId,
            purchase.orderId,
            purchase.item.priceCurrencyCode,
            milliseconds,
            receiptType,
            0L,
            purchase.purchaseJson,
            purchase.signature
        )
    }

    /**
     * Public so callers can get the store link for the current channel from the same retriever
     * that supplies the store provider.
     */
    fun getStoreUrl() = flexionChannelRetriever.getStoreUrl(context)

    /**
     * Only logs; billing setup does not wait for this callback.
     */
    private fun onInitSuccess(result: InitSuccessResult?) {
        Logger.log(this, "Flexion application initialized!")
    }

    private fun onInitError(result: InitErrorResult?) {
        Logger.log(this, "Flexion application initialization failed: ${result?.message()}")
    }

    private fun onStartupFlowSuccess(activity: Activity, result: InitStartupFlowSuccessResult?) {
        Logger.log(this, "Flexion initialized successfully. Initializing Billing Service...")
        createBillingService(activity)
    }

    private fun onStartupFlowError(result: InitStartupFlowErrorResult?) {
        // Disables purchases with the SDK message, or with unknown when the result or its message
        // is null.
        purchasesListener.onPurchasesDisabled(result?.message() ?: "unknown")
        Logger.log(this, "Flexion initialized failed: ${result?.message()}")
    }

    /**
     * Passed to the billing service as its purchase listener; it uses the same routing that
     * replays purchases reported at setup.
     */
    private fun onBillingPurchaseResult(purchaseResult: PurchaseResult) {
        onPurchaseResult(purchaseResult)
    }

    private fun onBillingServiceInitSuccess(result: BillingServiceInitSuccessResult) {
        // Stored first so that refreshItemDefinitions and purchase calls can reach the service.
        billingService = result.getBillingService()
        // Replaces any earlier product list rather than merging with it, converting price micros
        // to Long.
        flexionProductsManager.products = result.items.map {
            ProductInfo(
                it.id,
                it.price,
                it.priceAmountMicros.toLong(),
                it.title,
                it.priceCurrencyCode
            )
        }
        // process purchases reported by the billing service
        result.purchases.forEach(::onPurchaseResult)

        // The listener gets the skus that failed to load, checked against the list just stored.
        purchasesListener.onProductsUpdateFinished(getNotLoadedSkus())
        // Set last, so requestPurchase accepts purchases only after products are loaded and
        // reported purchases are handled.
        isInitialized = true
        Logger.log(this, "Flexion Billing Service initialization success!")
    }

    private fun onBillingServiceInitError(result: BillingServiceInitErrorResult?) {
        Logger.log(this, "Flexion Billing Service initialization failed! ${result?.message()}")
        // Takes the same disabling path as a failed startup flow.
        purchasesListener.onPurchasesDisabled(result?.message() ?: "unknown")
    }

    /**
     * Only logs; the purchase outcome arrives later through onBillingPurchaseResult.
     */
    private fun onPurchaseInitiated(result: PurchaseSuccessResult?) {
        Logger.log(this, "Flexion purchase initiated!")
    }

    private fun onPurchaseInitiateFailed(sku: String, result: FlexionPurchaseErrorResult?) {
        // Fails only the given sku, using unknown when the SDK gives no result or message; no
        // analytics failure is recorded for this case.
        purchasesListener.onPurchaseError(
            PurchaseErrorResult(
                sku,
                PurchaseErrorType.FAILED,
                result?.message() ?: "unknown"
            )
        )
        Logger.log(this, "Flexion purchase failed to initiate! ${result?.message()}")
    }
}
