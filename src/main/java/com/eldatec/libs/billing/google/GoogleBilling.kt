/*
 * Implements IBilling on the Play BillingClient: it connects when constructed, caches product
 * details, launches purchase and subscription flows, and starts purchase queries and consume
 * flows. Every service request goes through executeServiceRequest, which queues the work on a
 * single-thread executor if the client is ready and reconnects first if it is not. Product details
 * are held in currentProducts, which is filled by a SUBS query and then an INAPP query. Both
 * request methods reject ids not in that cache, so the product list must be loaded before a
 * purchase can launch.
 */
package com.eldatec.libs.billing.google

import com.beltatia.platform.services.purchases.google.BillingResponse
import com.beltatia.platform.services.purchases.google.GooglePurchase
import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.BillingListener
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.eldatec.libs.billing.IBilling
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.eldatec.libs.billing.ProductInfo
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.google.verifier.ReceiptVerifier
import com.eldatec.libs.billing.google.verifier.SubscriptionVerifier
import com.eldatec.libs.billing.internal.ConsumeOperation
import com.eldatec.libs.core.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Construction has side effects: init sets up SubscriptionCache and starts the billing connection
 * at once. onDestroy is the matching teardown for the validator and that cache.
 */
class GoogleBilling(
    private val billingClient: BillingClient,
    internal val productIds: List<String>,
    private val billingAnalytics: BillingAnalytics,
    internal val billingListener: BillingListener,
    private val purchaseUpdated: PurchaseUpdatedListener,
    internal val purchaseHandler: UpdatePurchaseHandler,
    private val subscriptionVerifier: SubscriptionVerifier,
    private val validator: ReceiptVerifier,
    private val purchaseConsumer: PurchaseConsumer,
    private val purchasedProductsManager: PurchasedProductsManager,
    internal val retryHandler: RetryHandler,
    private val debug: Boolean,
    context: Context
) : IBilling {
    /**
     * A single thread runs all queued service requests one after another in submission order, so a
     * product refresh, a purchase launch and a purchase query never run their bodies at the same
     * time.
     */
    internal val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * The set is replaced as a whole, never changed in place, and startProductsListUpdate empties
     * it at the start of each refresh. Until the new query answers arrive, getProduct returns null
     * and purchase requests fail as product not found.
     */
    internal var currentProducts = emptySet<SkuDetails>()
    /**
     * Tracking params are keyed by product id, and a later request for the same id overwrites the
     * earlier ones. This same map object is given to purchaseUpdated and to every PurchaseQuery,
     * so they see later entries.
     */
    private val analyticsParamsByProductId = mutableMapOf<String, Map<String, String>>()
    /**
     * The setter copies each new value to purchaseUpdated so that purchase results report the
     * currency found by addProducts. queryPurchases reads the value once, when it builds each
     * query.
     */
    private var currencyCode: String = ""
        set(value) {
            field = value
            purchaseUpdated.currencyCode = value
        }
    /**
     * Lazy because both listeners take this. setupListener is used by init and is run again before
     * the queued work after each reconnection in executeServiceRequest.
     */
    private val setupListener by lazy { SetupListener(this) }
    private val defaultQueryListener by lazy { DefaultQueryListener(this) }

    init {
        SubscriptionCache.Init(context, debug)
        startServiceConnection(setupListener)
    }

    /**
     * On OK, executeOnSuccess is queued on the executor rather than run on the callback thread.
     * BILLING_UNAVAILABLE is final and is not retried. Any other code reconnects through
     * retryHandler with the same runnable. A disconnect only notifies the listener; reconnection
     * happens later, when executeServiceRequest finds the client not ready.
     */
    internal fun startServiceConnection(executeOnSuccess: Runnable) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                billingListener.onBillingServiceDisconnected()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val resultCode = billingResult.responseCode
                Logger.log(this@GoogleBilling, "onBillingSetupFinished(); result=" + BillingResponse.getByCode(resultCode).label)
                when (resultCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        billingListener.onBillingSetupFinished()
                        executor.execute(executeOnSuccess)
                    }
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                        billingListener.onBillingIsNotAvailable()
                    else -> retryHandler.retry { startServiceConnection(executeOnSuccess) }
                }
            }
        })
    }

    @Synchronized
    override fun onDestroy() {
        validator.stopVerifier()
        SubscriptionCache.destroy()
    }

    override fun checkIfBillingIsAvailable(): Boolean = billingClient.isReady


    override fun requestPurchase(productId: String, activity: Activity) {
        requestPurchase(productId, activity, null, emptyMap())
    }

    /**
     * Analytics and the tracking params are recorded before the availability check, so a request
     * for an unknown id still logs its start and stores its params (null is stored as an empty
     * map). currentProductId is set only for known ids, before the flow launches.
     */
    override fun requestPurchase(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>?) {
        Logger.log(this@GoogleBilling, "Requesting purchase; productId=$productId")
        billingAnalytics.onPurchaseInitiated(productId, gameLocation, customTrackingParams)
        analyticsParamsByProductId[productId] = customTrackingParams ?: emptyMap()
        purchaseUpdated.analyticsParams = analyticsParamsByProductId

        if (!isProductAvailable(productId)) {
            retryHandler.resetWaitTime()
            sendProductNotFoundEvent(productId, gameLocation)
            return
        }

        purchaseUpdated.currentProductId = productId
        launchBillingFlow(productId, activity)
    }

    override fun requestSubscription(productId: String, activity: Activity) {
        requestSubscription(productId, activity, null, emptyMap(), null)
    }

    /**
     * The owned subscriptions are read synchronously on the caller's thread, not on the executor.
     * Only the first entry of idsToReplace is matched. For example, with ["monthly", "weekly"]
     * where only weekly is owned, oldPurchaseInfo is null and a plain subscription flow starts. An
     * empty array also gives null.
     */
    override fun requestSubscription(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>?, idsToReplace: Array<String>?) {
        Logger.log(this, "Requesting subscription; productId=$productId")
        billingAnalytics.onPurchaseInitiated(productId, gameLocation, customTrackingParams)
        analyticsParamsByProductId[productId] = customTrackingParams ?: emptyMap()
        purchaseUpdated.analyticsParams = analyticsParamsByProductId

        if (!isProductAvailable(productId)) {
            sendProductNotFoundEvent(productId, gameLocation)
            return
        }

        purchaseUpdated.currentProductId = productId

        Logger.log(this, "Google billing launching purchase")

        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)

        // The first id to replace, if currently owned, becomes the old SKU of the upgrade/downgrade
        val oldPurchaseInfo = idsToReplace?.let {
            purchasesResult
                    .purchasesList
                    ?.find { p -> p.sku == idsToReplace.getOrNull(0) }
                    ?.let {
                        PurchaseInfo(
                                it.sku,
                                it.orderId,
                                it.purchaseToken
                        )
                    }
        }

        launchBillingFlow(productId, activity, oldPurchaseInfo)
    }

    private fun isProductAvailable(productId: String): Boolean {
        return getProduct(productId) != null
    }

    private fun sendProductNotFoundEvent(productId: String, gameLocation: String?) {
        billingAnalytics.onPurchaseFailed_ProductNotFound(productId, gameLocation)
        billingListener.onPurchaseFinished(
                PurchaseInfo(productId),
                BillingListener.PurchaseResult.FAILED
        )
    }

    /**
     * The SkuDetails are looked up again when the runnable runs, so a refresh in between can leave
     * the builder without them. Only a non-OK launch result is reported here, as FAILED; an OK
     * result reports nothing from this method.
     */
    private fun launchBillingFlow(sku: String, activity: Activity, purchaseInfo: PurchaseInfo? = null) {
        executeServiceRequest(object : Runnable {
            override fun run() {
                val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                val currentSkuDetails = currentProducts.find { it.sku == sku }
                if (null != currentSkuDetails) {
                    billingFlowParamsBuilder.setSkuDetails(currentSkuDetails)
                }
                if (null != purchaseInfo) {
                    billingFlowParamsBuilder.setOldSku(purchaseInfo?.sku, purchaseInfo?.token)
                }
                val billingResult = billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build())
                val responseCode = billingResult.responseCode
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    billingAnalytics.onPurchaseFailed_GeneralIssue(sku, responseCode, billingResult.debugMessage)
                    billingListener.onPurchaseFinished(
                            PurchaseInfo(sku),
                            BillingListener.PurchaseResult.FAILED
                    )
                }
            }
        })
    }

    /**
     * Purchases are fetched through queryPurchases, and a consume flow plus a consume analytics
     * event is started for each returned purchase. An empty result starts nothing.
     */
    fun consumeAllPurchases() {
        queryPurchases(object : OnQueryPurchasesListener {
            override fun onPurchasesUpdate(resultCode: Int, purchases: List<GooglePurchase>, analyticsParams: Map<String, Map<String, String>>) {
                for (purchase in purchases) {
                    purchaseHandler.handlePurchasesUpdate(resultCode, purchases, false, analyticsParams)
                    startConsumeFlow(purchase.sku)
                    billingAnalytics.onConsumeRequested(purchase.sku)
                }
            }
        })
    }

    /**
     * The consume request is logged to analytics before the query. The handler receives the fresh
     * purchase list before the consume runnable is requested, so the handler's state is current
     * when consumption starts.
     */
    override fun consumeProduct(consumeOperation: ConsumeOperation) {
        val productId = consumeOperation.productId
        billingAnalytics.onConsumeRequested(productId)
        Logger.log(this, "Consuming product; productId=%s", productId)
        queryPurchases(object : OnQueryPurchasesListener {
            override fun onPurchasesUpdate(resultCode: Int, purchases: List<GooglePurchase>, analyticsParams: Map<String, Map<String, String>>) {
                purchaseHandler.handlePurchasesUpdate(resultCode, purchases, false, analyticsParams)
                startConsumeFlow(productId)
            }
        })
    }

    /**
     * PurchaseConsumer decides whether there is anything to run; a null runnable means no request
     * is queued.
     */
    private fun startConsumeFlow(productId: String) {
        val runnable = purchaseConsumer.getConsumeRunnable(productId)
        if (null != runnable) {
            executeServiceRequest(runnable)
        }
    }

    /**
     * The validator is cleared before the cache, so if it throws, the cache is not reset. Debug
     * builds rethrow the wrapped exception, while other builds only log it.
     */
    override fun resetSubscriptionExpirations() {
        try {
            validator.removeAllSubscriptions()
            SubscriptionCache.getInstance().resetSubscriptionExpirations()
        } catch (ex: Exception) {
            if (debug) {
                throw RuntimeException(ex)
            } else {
                Logger.warn(this, ex)
            }
        }
    }

    /**
     * This is the public entry point. Automatic retries call startProductsListUpdate directly, so
     * retryHandler's wait time is reset only here, after a successful INAPP query, and in a few
     * other spots.
     */
    override fun updateProductsList() {
        Logger.log(this, "Updating product list")
        retryHandler.resetWaitTime()
        startProductsListUpdate()
    }

    // Queries subscription details first, then in-app details; a failed query schedules a full retry
    internal fun startProductsListUpdate() {
        executeServiceRequest(object : Runnable {
            override fun run() {
                // Emptied even when productIds is empty; in that case no query is sent and
                // onProductsUpdateFinished is never called.
                currentProducts = setOf()
                if (productIds.isNotEmpty()) {
                    querySkuDetailsAsync(BillingClient.SkuType.SUBS, productIds, object : SkuDetailsResponseListener {
                        override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
                            val resultCode = billingResult.responseCode
                            Logger.log(this@GoogleBilling, "onSkuDetailsResponse(SUBS) resultCode: " + BillingResponse.getByCode(resultCode).label)
                            if (resultCode == BillingClient.BillingResponseCode.OK) {
                                addProducts(skuDetailsList ?: emptyList())
                            } else {
                                retryHandler.retry { startProductsListUpdate() }
                            }
                            querySkuDetailsAsync(BillingClient.SkuType.INAPP, productIds,
                                    object : SkuDetailsResponseListener {
                                        override fun onSkuDetailsResponse(inAppBillingResult: BillingResult, inAppSkuDetailsList: MutableList<SkuDetails>?) {
                                            val resultCode = inAppBillingResult.responseCode
                                            Logger.log(this@GoogleBilling, "onSkuDetailsResponse(INAPP) resultCode: " + BillingResponse.getByCode(resultCode).label)
                                            if (resultCode == BillingClient.BillingResponseCode.OK) {
                                                // The INAPP success is the only point that reports
                                                // the update as finished. It fires even if the SUBS
                                                // step failed, in which case only in-app products
                                                // are cached.
                                                retryHandler.resetWaitTime()
                                                addProducts(inAppSkuDetailsList ?: emptyList())
                                                billingListener.onProductsUpdateFinished(true)
                                            } else {
                                                retryHandler.retry { startProductsListUpdate() }
                                            }
                                        }
                                    })
                        }
                    })
                }
            }
        })
    }

    /**
     * Kotlin's Set plus Iterable keeps insertion order, so SUBS products come before INAPP
     * products. The currency comes from the first element of the whole set, not from the new list.
     * Analytics gets it only once, but currencyCode is rewritten on every call. For example, a
     * SUBS batch priced in EUR fixes both to EUR, and a later INAPP batch keeps EUR because the
     * first element is unchanged.
     */
    internal fun addProducts(productsAvailable: List<SkuDetails>) {
        currentProducts = currentProducts + productsAvailable

        currentProducts.firstOrNull()?.priceCurrencyCode?.let {
            if (!billingAnalytics.isCurrencySet) {
                billingAnalytics.setCurrency(it)
            }
            currencyCode = it
        }
        Logger.log(this, "Adding ${productsAvailable.size} products, totalling ${currentProducts.size} products")
    }

    override fun getProductsList(): List<ProductInfo> {
        // Follows the set's insertion order and wraps each SkuDetails in a new ProductInfo.
        return currentProducts.toList().map { product -> ProductInfo(product) }
    }

    /**
     * A linear search over the cache that returns null when the id is missing. isProductAvailable
     * depends on it, so every availability check is logged too.
     */
    override fun getProduct(productId: String): ProductInfo? {
        Logger.log(this, "Retrieving product; productId=$productId")
        return currentProducts.toList().find { it.sku == productId }?.let { ProductInfo(it) }
    }

    /**
     * Stored purchases in the validator are cleared before the query is built. queryPurchases goes
     * through executeServiceRequest again, so the PurchaseQuery runs after this runnable on the
     * same executor.
     */
    override fun updatePurchasesList() {
        executeServiceRequest(object : Runnable {
            override fun run() {
                Logger.log(this@GoogleBilling, "Updating purchases")
                validator.removeAllPurchases()
                billingAnalytics.onRestorePurchasesRequested()
                queryPurchases(defaultQueryListener)
            }
        })
    }


    override fun getPurchases(): List<PurchaseInfo> {
        return purchasedProductsManager.purchasedProducts
    }

    override fun getPurchase(productId: String): PurchaseInfo? {
        return purchasedProductsManager.getPurchase(productId)
    }

    /**
     * When the client is not ready, the work is wrapped in a reconnection. After a successful
     * setup the wrapper runs on the executor and runs setupListener inline before queueing the
     * request. If setup returns BILLING_UNAVAILABLE, the runnable is never run.
     */
    internal fun executeServiceRequest(runnable: Runnable) {
        if (checkIfBillingIsAvailable()) {
            executor.execute(runnable)
        } else {
            retryHandler.resetWaitTime()
            startServiceConnection(object : Runnable {
                override fun run() {
                    setupListener.run()
                    executor.execute(runnable)
                }
            })
        }
    }

    /**
     * Returns without calling the listener when the client is not ready. The caller's callback
     * chain, and any retry it would schedule, then does not run.
     */
    internal fun querySkuDetailsAsync(@BillingClient.SkuType itemType: String, skuList: List<String>, listener: SkuDetailsResponseListener) {
        if (!checkIfBillingIsAvailable()) {
            return
        }

        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build()
        billingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<SkuDetails>?) {
                // The response is moved back onto the executor, reconnecting first if needed, so
                // listener code is serialized with other service requests instead of running on
                // the billing callback thread.
                executeServiceRequest(object : Runnable {
                    override fun run() {
                        listener.onSkuDetailsResponse(billingResult, list)
                    }
                })
            }
        })
    }

    internal fun queryPurchases(listener: OnQueryPurchasesListener) {
        // Each call builds a new PurchaseQuery with its own RetryHandler on a new one-thread
        // scheduled pool. The query receives the currency as it is now and the shared
        // tracking-param map.
        val queryPurchase = PurchaseQuery(billingClient, billingAnalytics, listener, currencyCode, RetryHandler(Executors.newScheduledThreadPool(1)), purchasedProductsManager, analyticsParamsByProductId)
        executeServiceRequest(queryPurchase)
    }

    /**
     * Passes the same builder, possibly null, to both verifiers so that receipts and subscriptions
     * are checked with the same payload format.
     */
    fun setPayloadBuilder(billingPayloadFormatBuilder: PayloadBuilder?) {
        validator.setPayloadBuilder(billingPayloadFormatBuilder)
        subscriptionVerifier.payloadBuilder = billingPayloadFormatBuilder
    }

    fun setCustomPlayerIdProvider(customPlayerIdProvider: CustomPlayerIdProvider?) {
        validator.setCustomPlayerIdProvider(customPlayerIdProvider)
    }

    /**
     * The id is passed only to the receipt validator; the subscription verifier does not receive
     * it.
     */
    fun setAdId(adId: String?) {
        validator.adId = adId
    }
}
