/*
 * Connects the Unity engine to the platform's purchases service in both directions. Static entry
 * points parse JSON requests, call the store and answer at once with a serialized BridgeResult,
 * while later outcomes and store events travel back through native up-calls. Every up-call passes
 * through emit, which is gated by callbacksEnabled and the callback guard, so enableCallbacks must
 * run before any event reaches the engine. The catalog load's verdict is held under catalogLock
 * with a generation counter, so attach and the load can meet in either order and forgetCatalog can
 * discard results from an older load.
 */
package com.beltatia.platform_unity.services.purchases

import android.util.Log

import com.unity3d.player.UnityPlayer
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.purchases.AghanimPurchaseParams
import com.beltatia.platform.api.purchases.LoadedProducts
import com.beltatia.platform.api.purchases.ProductsRequestError
import com.beltatia.platform.api.purchases.Purchase
import com.beltatia.platform.api.purchases.PurchaseBuyError
import com.beltatia.platform.api.purchases.PurchaseError
import com.beltatia.platform.api.purchases.PurchaseParams
import com.beltatia.platform.api.purchases.PurchaseRestoreError
import com.beltatia.platform.api.purchases.Purchases
import com.beltatia.platform.api.purchases.PurchasesInitializationError
import com.beltatia.platform.api.purchases.StripePurchaseParams
import com.beltatia.platform.services.platform.wireCode as buildErrorWireCode
import com.beltatia.platform.services.purchases.PurchaseCallRefusal
import com.beltatia.platform.services.purchases.wireCode
import com.beltatia.platform.services.purchases.PurchasesProductsCache
import com.beltatia.platform.services.purchases.PurchasesStarter
import com.beltatia.platform_unity.platform.WildlifePlatformConfigPayload
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeError
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

/**
 * Unity bridge for the purchases service: `@JvmStatic` entry points that answer with a serialized
 * [BridgeResult], and native up-calls that carry the store's events back to the engine.
 */
object PurchasesUnityBridge {

    private const val TAG = "PurchasesUnityBridge"

    /**
     * Compared to the request's storeType ignoring case in toPurchaseRequest; any other value,
     * null included, falls back to plain PurchaseParams.
     */
    private const val STRIPE_STORE = "Stripe"
    private const val AGHANIM_STORE = "Aghanim"

    /** Whether events may be sent up to Unity. Flipped on by [enableCallbacks]. */
    @Volatile
    internal var callbacksEnabled = false

    /**
     * Shared by request parsing and by every answer and up-call payload; a null from deserialize
     * is treated as unparseable input.
     */
    private val serializer = GsonBridgingSerializer()

    /** The `Initialized` up-call; a field so it can be replaced. */
    @Volatile
    internal var initializedUpCall: (String) -> Unit = ::nativeOnInitialized

    /** Runs every up-call, and only while the engine is still alive. */
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    /**
     * The catalog load's verdict once it lands, and whether [attach] has asked for it. Whichever of
     * the two comes second sends the `Initialized` up-call.
     */
    private val catalogLock = Any()
    /**
     * Null means no verdict has landed since the last forgetCatalog.
     */
    private var catalog: Outcome<Unit, PurchasesInitializationError>? = null
    /**
     * Set by attach and cleared by forgetCatalog; catalogLoaded reads it to decide whether to send
     * at once.
     */
    private var catalogAwaited = false

    /** Bumped on every [forgetCatalog]; a load issued under an older generation is dropped. */
    private var catalogGeneration = 0L

    /**
     * Fails only when no store exists; otherwise it answers success and the verdict follows as an
     * up-call. If the load landed first, this call sends the stored verdict; if not, catalogLoaded
     * finds catalogAwaited true and sends it then.
     */
    @JvmStatic
    fun attach(): String {
        getPurchases()
            ?: return failure("FAILED_TO_INITIALIZE", "The platform build made no store to attach to.")
        // Mark the verdict as awaited and read it under one lock, so the verdict goes out whether
        // the load lands before or after this call.
        val verdict = synchronized(catalogLock) {
            catalogAwaited = true
            catalog
        }
        // Runs outside the lock; it returns early until callbacks are enabled.
        subscribeEvents()
        // Sent after the lock is released, so the up-call never runs while catalogLock is held.
        if (verdict != null) initialized(verdict)
        return success()
    }

    @JvmStatic
    fun buy(requestJson: String): String {
        // A request that fails to parse is refused as PAYMENT_FAILED before the store is
        // consulted.
        val request = serializer.deserialize(requestJson, BuyRequestPayload::class.java)
            ?: return failure("PAYMENT_FAILED", "Failed to parse the buy request JSON.")
        // A missing sku becomes the empty string, which is then the id reported in any refusal or
        // failure event; an empty idToReplace is passed on as null too.
        val productId = request.sku.orEmpty()

        // With no store, the refusal names the product as not loaded rather than using the
        // not-initialized code used by the other entry points.
        val service = getPurchases()
            ?: return failure(PurchaseCallRefusal.productNotLoaded(productId))

        // The outcome comes back through the completion, success or failure alike.
        val refusal = service.buyForBinding(
            request.toPurchaseRequest(productId),
            request.idToReplace?.takeIf { it.isNotEmpty() },
        ) { outcome ->
            buyFinished(productId, outcome)
        }
        if (refusal != null) {
            // Nothing started, so no event will follow: the refusal is answered here and logged.
            Log.w(TAG, refusal.message)
            return failure(refusal)
        }
        return success()
    }

    /**
     * A failure event carries the request's sku next to the error, so the engine can match it to
     * its request even though no purchase exists.
     */
    private fun buyFinished(sku: String, outcome: Outcome<Purchase, PurchaseBuyError>) {
        when (outcome) {
            is Outcome.Success -> emit(::nativeOnPurchaseSucceeded) { PurchasePayload.from(outcome.value) }
            is Outcome.Failure -> emit(::nativeOnPurchaseFailed) {
                PurchaseFailurePayload(sku, bridgeError(outcome.error))
            }
        }
    }

    /**
     * Serializes the payload and hands it to the up-call through [callbackGuard]; does nothing
     * while callbacks are off.
     */
    private inline fun emit(crossinline upCall: (String) -> Unit, payload: () -> Any) {
        // Checked before payload() runs, so nothing is built or serialized while callbacks are
        // off.
        if (!callbacksEnabled) return
        val json = serializer.serialize(payload())
        // A false result means the guard skipped the call; the event is logged and lost, not
        // queued.
        if (!callbackGuard.runIfEngineAlive { upCall(json) }) {
            Log.d(TAG, "An event arrived after the player quit; dropping the up-call.")
        }
    }

    @JvmStatic
    fun enableCallbacks() {
        // The flag is set first because subscribeEvents returns early while it is false.
        callbacksEnabled = true
        subscribeEvents()
    }

    private fun getPurchases(): Purchases? =
        WildlifePlatformUnityBridge.platform?.purchases

    @JvmStatic
    fun initialize(configJson: String): String {
        // Checks run in order (platform, config, Activity) and the first one missing decides the
        // failure code.
        val platform = WildlifePlatformUnityBridge.platform
            ?: return failure("NOT_INITIALIZED", "The platform is not built.")

        val configPayload = serializer.deserialize(
            configJson,
            WildlifePlatformConfigPayload.PurchasesConfig::class.java,
        ) ?: return failure("INVALID_CONFIG", "Failed to parse the Purchases config JSON.")

        val activity = UnityPlayer.currentActivity
            ?: return failure("NO_CONTEXT", "No current Unity Activity; cannot resolve the Android Activity.")

        return try {
            // initialized is handed over as the verdict callback, so the load's result reaches
            // Unity through the same Initialized up-call as attach.
            when (val outcome = PurchasesStarter.initializeOrUpdate(
                platform,
                activity,
                configPayload.toOptions(),
                ::initialized,
            )) {
                is Outcome.Success -> {
                    // Event subscriptions are made only when the start succeeded.
                    subscribeEvents()
                    success()
                }
                is Outcome.Failure -> {
                    val error = outcome.error
                    // Uses the platform-level wireCode, imported under another name so it stays
                    // apart from the purchases wireCode used by failedResult.
                    failure(error.buildErrorWireCode, error.message)
                }
            }
        } catch (throwable: Exception) {
            // Any Exception becomes UNAVAILABLE; when the throwable has no message, its string
            // form is used instead.
            Log.e(TAG, "Failed to initialize Purchases", throwable)
            failure("UNAVAILABLE", "Purchases is unavailable: ${throwable.message ?: throwable}")
        }
    }

    /** Sends the `Initialized` up-call with the load's verdict. */
    private fun initialized(verdict: Outcome<Unit, PurchaseError>) {
        // initializedUpCall is read when the verdict is sent, so a replacement applies to every
        // later verdict. Success becomes an empty succeeded result.
        emit(initializedUpCall) {
            when (verdict) {
                is Outcome.Success -> BridgeResult.succeeded()
                is Outcome.Failure -> failedResult(verdict.error)
            }
        }
    }

    /** Stores the load's verdict and sends it if [attach] is already waiting for it. */
    private fun catalogLoaded(
        generation: Long,
        loaded: Outcome<Unit, PurchasesInitializationError>,
    ) {
        // Example: forgetCatalog moved the generation from 0 to 1, so a listener made at 0 that
        // reports now returns without storing or sending anything.
        val deliver = synchronized(catalogLock) {
            // This return leaves catalogLoaded itself, which Kotlin allows because synchronized is
            // inline.
            if (generation != catalogGeneration) return
            catalog = loaded
            catalogAwaited
        }
        // Sent outside the lock, and only if attach already asked; otherwise attach picks up the
        // stored verdict.
        if (deliver) initialized(loaded)
    }

    @JvmStatic
    fun onDeepLink(url: String) {
        // Without a store the link is dropped without a log.
        getPurchases()?.onDeepLink(url)
    }

    /** The loaded catalog, or the cached products when the store has none yet. */
    @JvmStatic
    fun readProductsList(): String {
        // Prefers the store's loaded list; if the store is missing or has no list, reads the cache
        // through the current Activity, and fails only when that yields nothing too. An empty list
        // is still a success.
        val products = getPurchases()?.productsList
            ?: UnityPlayer.currentActivity
                ?.let { PurchasesProductsCache.create(it).readProducts() }
            ?: return failure("NO_CONTEXT", "No current Unity Activity; cannot read the products.")

        val wireProducts = products.map { ProductPayload.from(it) }
        return serializer.serialize(BridgeResult.succeeded(ProductsPayload(wireProducts)))
    }

    @JvmStatic
    fun readStoreUrl(): String {
        // A missing store or flexion gives an empty url, still reported as success.
        val url = getPurchases()?.flexion?.storeUrl ?: ""
        return serializer.serialize(BridgeResult.succeeded(StoreUrlPayload(url)))
    }

    @JvmStatic
    fun requestProducts(): String {
        // The answer only says the request was issued; products arrive later through
        // productsUpdated.
        val service = getPurchases()
            ?: return failure(PurchaseCallRefusal.notInitialized())

        service.requestProducts(::productsUpdated)
        return success()
    }

    @JvmStatic
    fun requestNewProducts(requestJson: String): String {
        // A request that fails to parse is not refused: it leaves the id list empty, and entries
        // that toProductConfiguration maps to null are dropped.
        val request = serializer.deserialize(requestJson, ProductConfigsPayload::class.java)
        val service = getPurchases()
            ?: return failure(PurchaseCallRefusal.notInitialized())

        val ids = request?.products.orEmpty()
            .mapNotNull(ProductConfigPayload::toProductConfiguration)
        service.requestProducts(ids, ::productsUpdated)
        return success()
    }

    private fun productsUpdated(outcome: Outcome<LoadedProducts, ProductsRequestError>) {
        // Success carries both the loaded products and the ids reported unavailable.
        emit(::nativeOnProductsUpdated) {
            when (outcome) {
                is Outcome.Success -> BridgeResult.succeeded(
                    ProductsPayload(
                        outcome.value.products.map { ProductPayload.from(it) },
                        outcome.value.unavailableProducts,
                    ),
                )
                is Outcome.Failure -> failedResult(outcome.error)
            }
        }
    }

    @JvmStatic
    fun restorePurchases(): String {
        // Same pattern as requestProducts: success means issued, and the result comes through
        // restoreFinished.
        val service = getPurchases()
            ?: return failure(PurchaseCallRefusal.notInitialized())

        service.restorePurchases(::restoreFinished)
        return success()
    }

    private fun restoreFinished(outcome: Outcome<List<Purchase>, PurchaseRestoreError>) {
        // Each restored purchase becomes one payload in the list; an empty restore still succeeds.
        emit(::nativeOnRestoreFinished) {
            when (outcome) {
                is Outcome.Success -> BridgeResult.succeeded(
                    RestoredPurchasesPayload(outcome.value.map { PurchasePayload.from(it) }),
                )
                is Outcome.Failure -> failedResult(outcome.error)
            }
        }
    }

    /**
     * Returns a bare string rather than a BridgeResult; empty when the store or its country code
     * is missing.
     */
    @JvmStatic
    fun readCountryCode(): String =
        getPurchases()?.countryCode.orEmpty()

    @JvmStatic
    fun setDefaultCustomMetadata(json: String) {
        applyDefaultCustomMetadata(json, getPurchases())
    }

    /**
     * Takes the store as a parameter instead of looking it up. Bad JSON and a missing store are
     * both logged and leave the store untouched; a null customMetadata is sent as an empty map.
     */
    internal fun applyDefaultCustomMetadata(json: String, store: Purchases?) {
        val payload = serializer.deserialize(json, DefaultCustomMetadataPayload::class.java)
        if (payload == null) {
            Log.e(TAG, "Failed to decode the default custom metadata; the default stays as it was.")
            return
        }
        if (store == null) {
            Log.i(TAG, "SetDefaultCustomMetadata before the build; the build sets the default.")
            return
        }
        store.setDefaultCustomMetadata(payload.customMetadata ?: emptyMap())
    }

    /**
     * Called from attach, enableCallbacks and a successful initialize; both subscriptions use this
     * object as the subscriber.
     */
    private fun subscribeEvents() {
        if (!callbacksEnabled) return
        val service = getPurchases() ?: return

        service.pendingPurchaseSucceededEvent.subscribe(this) { _, purchase ->
            emit(::nativeOnPendingPurchaseSucceeded) { PurchasePayload.from(purchase) }
        }

        service.paymentSucceededEvent.subscribe(this) { _, purchase ->
            emit(::nativeOnPaymentOk) { PurchasePayload.from(purchase) }
        }
    }

    /** A listener for the catalog load, tied to the current generation. */
    internal fun catalogListener(): (Outcome<Unit, PurchasesInitializationError>) -> Unit {
        // The generation is captured when the listener is made, not when it fires, which is what
        // lets forgetCatalog invalidate it.
        val generation = synchronized(catalogLock) { catalogGeneration }
        return { loaded -> catalogLoaded(generation, loaded) }
    }

    /** Drops the stored verdict and invalidates any load still in flight. */
    internal fun forgetCatalog() {
        // catalogAwaited is reset as well, so a later attach must ask again before any new verdict
        // is sent.
        synchronized(catalogLock) {
            catalog = null
            catalogAwaited = false
            catalogGeneration += 1L
        }
    }

    /**
     * A null message becomes the empty string.
     */
    private fun failure(code: String, message: String?): String =
        serializer.serialize(BridgeResult.failed<Unit>(code, message.orEmpty()))

    /**
     * Unlike the code-and-message form, this keeps the refusal's field in the error payload.
     */
    private fun failure(refusal: PurchaseCallRefusal): String =
        serializer.serialize(
            BridgeResult.failed<Unit, PurchasesConfigError>(
                PurchasesConfigError(refusal.code, refusal.message, refusal.field),
            ),
        )

    /**
     * Uses the purchases wireCode, while initialize's failures use the platform one.
     */
    private fun failedResult(error: PurchaseError): BridgeResult<Unit, BridgeError> =
        BridgeResult.failed(error.wireCode, error.message)

    private fun success(): String =
        serializer.serialize(BridgeResult.succeeded())

    /**
     * The productId argument is the request's sku; this.productId is the payload's own separate
     * field. Stripe adds customDescription, Aghanim adds neither extra, and every other store type
     * adds offerId.
     */
    private fun BuyRequestPayload.toPurchaseRequest(productId: String): PurchaseParams {
        val purchaseLocation = purchaseLocation
            ?: PurchaseParams.DEFAULT_PURCHASE_LOCATION

        return when {
            storeType.equals(STRIPE_STORE, ignoreCase = true) -> StripePurchaseParams(
                productId,
                purchaseLocation,
                customMetadata,
                this.productId,
                customDescription,
            )
            storeType.equals(AGHANIM_STORE, ignoreCase = true) -> AghanimPurchaseParams(
                productId,
                purchaseLocation,
                customMetadata,
                this.productId,
            )
            else -> PurchaseParams(
                productId,
                purchaseLocation,
                customMetadata,
                this.productId,
                offerId,
            )
        }
    }

    /**
     * Used for the error in a purchase failure event.
     */
    internal fun bridgeError(error: PurchaseError): BridgeError =
        BridgeError(error.wireCode, error.message)

    /**
     * Each native up-call takes the JSON built by emit and is only reached through emit.
     */
    @JvmStatic
    private external fun nativeOnInitialized(resultJson: String)

    @JvmStatic
    private external fun nativeOnPaymentOk(purchaseJson: String)

    @JvmStatic
    private external fun nativeOnPendingPurchaseSucceeded(purchaseJson: String)

    @JvmStatic
    private external fun nativeOnProductsUpdated(resultJson: String)

    @JvmStatic
    private external fun nativeOnPurchaseFailed(failureJson: String)

    @JvmStatic
    private external fun nativeOnPurchaseSucceeded(purchaseJson: String)

    @JvmStatic
    private external fun nativeOnRestoreFinished(resultJson: String)
}
