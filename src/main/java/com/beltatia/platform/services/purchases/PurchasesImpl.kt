package com.beltatia.platform.services.purchases

import android.app.Activity
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.purchases.FlexionPurchases
import com.beltatia.platform.api.purchases.LoadedProducts
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.api.purchases.ProductConfiguration
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.api.purchases.PurchaseBuyError
import com.beltatia.platform.api.purchases.PurchaseError
import com.beltatia.platform.api.purchases.PurchaseParams
import com.beltatia.platform.api.purchases.PurchaseRestoreError
import com.beltatia.platform.api.purchases.ProductsRequestError
import com.beltatia.platform.api.purchases.Purchases
import com.beltatia.platform.api.purchases.StoreType
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.external.ExternalPurchases
import com.beltatia.platform.services.purchases.flexion.FlexionStore
import com.beltatia.platform.services.purchases.google.GoogleStore
import com.beltatia.platform.utilities.event.ReplayingEventEmitter

/**
 * Default implementation of the `Purchases` facade, backed by the platform [IStore].
 */
internal class PurchasesImpl(
    private val store: IStore,
    private val settings: PurchasesStoreSettings,
    private val productsCache: PurchasesProductsCache,
    private val analytics: PurchasesAnalytics,
    private val isInitialized: () -> Boolean,
    private val purchasesListener: PurchasesListener,
    private val productTypes: ProductTypeRegistry,
    private val payloadBuilder: PayloadBuilder,
    private val payloadApi: PurchasePayloadApi,
    private val externalPurchases: ExternalPurchases,
    private var playerIdProvider: CustomPlayerIdProvider?,
    internal val calls: PurchasesCallRouter,
) : Purchases {

    companion object {
        private const val IGNORED_BUY_WARNING =
            "There is already a purchase in progress, this call to the Buy method is " +
                "going to be ignored."
        private const val RESTORE_FAILED_REASON = "Failed to restore purchases"
        private const val RESTORE_PURCHASES_METHOD = "RestorePurchases"
    }

    private val pendingPurchaseEmitter = ReplayingEventEmitter<Purchase>()
    private val paymentEmitter = ReplayingEventEmitter<Purchase>()

    init {
        // The call router hands pending and successful purchases to these emitters, which feed the
        // public events.
        calls.onPendingPurchase = pendingPurchaseEmitter::emit
        calls.onPaymentOk = paymentEmitter::emit
    }

    /** Routes the buy calls and deep links to the store or to the external purchases. */
    internal val routing = PurchasesBuyRouter(
        store, productTypes, externalPurchases, purchasesListener, payloadBuilder, payloadApi,
    ) { playerId }

    /** The Flexion-specific API, only available when the store is a [FlexionStore]. */
    override val flexion: FlexionPurchases? by lazy {
        // This is computed once on first access. Non-Flexion stores always yield null.
        if (store is FlexionStore) FlexionPurchasesImpl(this) else null
    }

    override val productsList: List<Product>
        get() {
            val products = store.productsList
            // An empty store list falls back to the cached products, so callers see products
            // loaded earlier before the store answers.
            return products.ifEmpty { productsCache.readProducts() }
        }

    internal val storeProductsList: List<Product> get() = store.productsList

    internal val storeType: StoreType
        get() = if (store is FlexionStore) StoreType.FLEXION else StoreType.NATIVE

    override val paymentSucceededEvent: Event<Purchase> get() = paymentEmitter.event

    override val pendingPurchaseSucceededEvent: Event<Purchase> get() = pendingPurchaseEmitter.event

    /**
     * Releases the buy call that is waiting for an answer on behalf of [owner].
     */
    internal fun abandonBuy(owner: Any) = calls.abandonBuy(owner)

    /**
     * Answers a refused buy call: a purchase already in progress is only logged, any other
     * refusal fails the [completion].
     */
    private fun answerRefusal(
        refusal: PurchaseCallRefusal?,
        completion: (Outcome<Purchase, PurchaseBuyError>) -> Unit,
    ) {
        // A null refusal means the purchase was started, and the buy call itself answers the
        // completion.
        if (refusal == null) {
            return
        }
        // For a purchase already in progress, the completion is left unengaged and only a warning
        // is logged.
        if (refusal.code == "PURCHASE_IN_PROGRESS") {
            Logger.warn(this, IGNORED_BUY_WARNING)
            return
        }
        completion(Outcome.Failure(refusal.toBuyError()))
    }

    /**
     * Purchase the product with the given [sku].
     *
     * @param productId          Id used to specify the exact product to sell.
     * @param customDescription  Custom description of the checkout.
     * @param customMetadata     Per-purchase metadata stored with the purchase payload.
     * @param offerId            The exact offer to buy.
     * @param owner              Owner of the waiting buy call.
     * @param completion         Engaged with the result of the purchase.
     * @return null when the purchase was started, or the refusal of the call.
     */
    @PlatformBindingApi
    fun buy(
        sku: String,
        activity: Activity,
        gameLocation: String,
        idToReplace: String? = null,
        requestedStore: String = "",
        productId: String? = null,
        customDescription: String? = null,
        offerId: String? = null,
        customMetadata: Map<String, String> = emptyMap(),
        owner: Any? = null,
        completion: ((Outcome<Purchase, PurchaseErrorResult>) -> Unit)? = null,
    ): PurchaseCallRefusal? {
        // A non-null refusal returns at once, so no payload is stored and nothing is routed for a
        // refused call.
        calls.awaitBuy(sku, owner, completion)?.let { return it }
        // The per-purchase metadata is stored before routing is posted to the UI thread, so it is
        // in place when routing runs. It is dropped when the payload builder keeps no custom
        // payloads.
        payloads?.setForPurchase(sku, productId, offerId, customMetadata)
        // Routing always runs on the UI thread, while this method returns null right after posting
        // it.
        settings.runOnUiThread(
            Runnable {
                routing.buy(sku, activity, gameLocation, idToReplace, requestedStore, productId, customDescription)
            },
        )
        return null
    }

    /**
     * Buys the product described by the [request] using the current foreground activity.
     *
     * @return null when the purchase was started, or the refusal keeping [completion] unengaged.
     */
    override fun buyForBinding(
        request: PurchaseParams,
        replacedSku: String?,
        completion: (Outcome<Purchase, PurchaseBuyError>) -> Unit,
    ): PurchaseCallRefusal? {
        // Without a foreground activity the call is refused before any buy call is registered, and
        // the completion is not engaged.
        val activity = settings.currentActivity()
            ?: return PurchaseCallRefusal.noForegroundActivity()
        // The caller's completion is passed as the owner of the waiting buy call. The trailing
        // lambda maps the error result to a PurchaseBuyError before answering that same
        // completion.
        return buy(
            request.sku, activity, request.purchaseLocation, replacedSku, request.storeName,
            request.productId, request.checkoutDescription, request.offerId,
            request.customMetadata, completion,
        ) { outcome ->
            completion(
                when (outcome) {
                    is Outcome.Success -> outcome
                    is Outcome.Failure -> Outcome.Failure(outcome.error.toBuyError())
                },
            )
        }
    }

    /**
     * Buy the product described by the [request].
     */
    override fun buy(request: PurchaseParams, completion: (Outcome<Purchase, PurchaseBuyError>) -> Unit) {
        answerRefusal(buyForBinding(request, null, completion), completion)
    }

    /**
     * Replace a current purchase with another.
     */
    override fun buyAndReplace(
        request: PurchaseParams,
        replacedSku: String,
        completion: (Outcome<Purchase, PurchaseBuyError>) -> Unit,
    ) {
        answerRefusal(buyForBinding(request, replacedSku, completion), completion)
    }

    /**
     * Delivers the [purchase] through the pending purchase event.
     */
    internal fun deliverAsPending(purchase: Purchase) {
        pendingPurchaseEmitter.emit(purchase)
    }

    @PlatformBindingApi
    fun finishTransaction(sku: String, isRestore: Boolean) {
        return store.finishTransaction(sku, isRestore)
    }

    /**
     * Get the list of products from already cached data.
     */
    @PlatformBindingApi
    fun getCachedProductsList(): String = productsCache.get()

    override val countryCode: String get() {
        // Stores other than Google always yield an empty country code.
        return if (store is GoogleStore) store.countryCode else ""
    }

    /**
     * Returns the store url on Flexion, or an empty string otherwise.
     */
    fun getStoreUrl(): String {
        return if (store is FlexionStore) store.getStoreUrl() else ""
    }

    /**
     * Returns the custom player id, or an empty string when none is provided.
     */
    internal val playerId: String get() = playerIdProvider?.onCustomPlayerIdRequested().orEmpty()

    override fun onDeepLink(url: String) {
        routing.onDeepLink(url)
    }

    /**
     * Wraps [completion] so it receives the loaded products or the retrieval error.
     */
    private fun loadedProducts(
        completion: (Outcome<LoadedProducts, ProductsRequestError>) -> Unit,
    ): (Outcome<List<String>, String>) -> Unit = { loaded ->
        completion(
            when (loaded) {
                is Outcome.Success -> Outcome.Success(LoadedProducts(productsList, loaded.value))
                is Outcome.Failure -> Outcome.Failure(PurchaseError.ProductsRetrievalFailed(loaded.error))
            },
        )
    }

    /**
     * Request prices and information for the android products.
     *
     * @param completion Engaged when prices are requested. Returns [PurchaseError] if an error occurs.
     */
    override fun requestProducts(completion: (Outcome<LoadedProducts, ProductsRequestError>) -> Unit) {
        // The waiting products call is registered before the request starts, so an answer that
        // arrives during the request still finds it.
        calls.awaitProducts(loadedProducts(completion))
        requestProducts()
    }

    /**
     * Request to update products with [newProductTypes].
     *
     * @param newProductTypes map that correlate SKUs with they product type.
     */
    @PlatformBindingApi
    fun requestNewProducts(newProductTypes: Map<String, Int>) =
        store.requestNewProducts(newProductTypes)

    /**
     * Request prices and information for the android products.
     */
    @PlatformBindingApi
    fun requestProducts() = store.requestProducts()

    /**
     * Request prices and information for the given [productConfigs].
     */
    override fun requestProducts(
        productConfigs: List<ProductConfiguration>,
        completion: (Outcome<LoadedProducts, ProductsRequestError>) -> Unit,
    ) {
        // This also registers the waiting call before the request. Each SKU maps to its product
        // type value, and a later duplicate SKU overwrites an earlier one.
        calls.awaitProducts(loadedProducts(completion))
        requestNewProducts(productConfigs.associate { it.sku to it.productType.value })
    }

    internal fun restartInitialization() {
        calls.restartInitialization()
    }

    /**
     * Drops the subscribers of the replaying events.
     */
    internal fun releaseSubscribers() {
        // Only the subscribers are cleared. The emitters stay wired to the call router.
        pendingPurchaseEmitter.clearSubscribers()
        paymentEmitter.clearSubscribers()
    }

    /**
     * Request restore purchases store.
     *
     */
    @PlatformBindingApi
    fun restorePurchases() {
        // Before initialization the store is not asked. The listener instead gets an unsuccessful
        // restore with an empty list and NOT_INITIALIZED.
        if (isInitialized()) {
            store.restorePurchases()
        } else {
            Logger.warn(this, "restorePurchases was called before the products finished loading")
            analytics.onNotInitialized(RESTORE_PURCHASES_METHOD)
            purchasesListener.onPurchasesRestoreFinished(
                false,
                listOf(),
                StoreErrorType.NOT_INITIALIZED,
            )
        }
    }

    /**
     * Restore purchases and answer the [completion] with the restored ones.
     */
    override fun restorePurchases(completion: (Outcome<List<Purchase>, PurchaseRestoreError>) -> Unit) {
        // The restore call is registered before the restore starts. A failure is mapped to a
        // restore error with a fixed reason.
        calls.awaitRestore { outcome ->
            completion(
                when (outcome) {
                    is Outcome.Success -> outcome
                    is Outcome.Failure ->
                        Outcome.Failure(outcome.error.toRestoreError(RESTORE_FAILED_REASON))
                },
            )
        }
        restorePurchases()
    }

    /**
     * Sets the provider of the custom player id, also handing it to the Google store.
     */
    @PlatformBindingApi
    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        // Routing reads playerId through a lambda on each use, so a new provider applies to later
        // buys. A null provider makes playerId empty.
        this.playerIdProvider = provider
        if (store is GoogleStore) {
            store.setCustomPlayerIdProvider(provider)
        }
    }

    /**
     * The custom payloads that let the game send extra data with its purchases; null when
     * the payload builder does not store custom payloads.
     */
    internal val payloads: PurchasesCustomPayloadStore?
        get() = payloadBuilder as? PurchasesCustomPayloadStore

    /**
     * Set the default game custom metadata.
     *
     * @param customMetadata The default custom metadata sent by the game.
     */
    override fun setDefaultCustomMetadata(customMetadata: Map<String, String>?) {
        // A null map is stored as an empty default. Nothing is stored when the payload builder
        // keeps no custom payloads.
        payloads?.setDefault(customMetadata ?: emptyMap())
    }

    /**
     * Replace the current available productTypes with a new one.
     *
     * @param productTypes        The products and productTypes to be added, removed or updated.
     * @param enabledServicesList The enabled services.
     */
    @PlatformBindingApi
    fun updateInstance(
        productTypes: Map<String, Int>,
        enabledServicesList: Set<String>,
    ) {
        // Analytics records the start of initialization before the store begins the update.
        analytics.onInitializationStarted()
        store.updateInstance(productTypes, enabledServicesList)
    }

    /** Internal: keeps the current activity feed provided by the host binding. */
    internal fun useCurrentActivity(source: () -> Activity?) {
        this.settings.currentActivity = source
    }

    /**
     * Replace the current available productTypes with a new one.
     *
     * @param productTypes        The products and productTypes to be added, removed or updated.
     * @param enabledServicesList The enabled services.
     */
    @PlatformBindingApi
    fun updateInstance(
        productTypes: Map<String, Int>,
        enabledServicesList: Set<String>,
        identification: Identification,
        networking: Networking,
    ) {
        // Identification and networking are set before the store update, so they are in place when
        // it runs.
        settings.identification = identification
        settings.networking = networking

        updateInstance(productTypes, enabledServicesList)
    }
}
