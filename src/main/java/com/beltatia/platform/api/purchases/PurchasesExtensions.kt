/*
 * Wraps the callback-based purchase APIs as suspending functions, each resuming its coroutine with
 * the store's outcome. Flexion buys take a direct path through the implementation when one is
 * available, checking for a refusal first. Regular buys share one core that registers a single
 * store callback and resumes the caller once. That core keeps the same callback reference so that
 * cancellation can abandon it.
 */
package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.services.purchases.FlexionPurchasesImpl
import com.beltatia.platform.services.purchases.PurchaseCallRefusal
import com.beltatia.platform.services.purchases.PurchasesImpl
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspending variant of [FlexionPurchases.buy].
 */
suspend fun FlexionPurchases.buy(
    request: PurchaseParams,
): Outcome<FlexionPurchase, out PurchaseBuyError> {
    // Only the concrete implementation exposes the refusal check and the inner purchases object,
    // so any other receiver falls back to the callback bridge.
    val impl = this as? FlexionPurchasesImpl
    if (impl == null) {
        // Other implementations are bridged through their callback API.
        return suspendCancellableCoroutine { continuation -> buy(request) { continuation.resume(it) } }
    }
    // A refused request fails before the underlying purchase is started.
    impl.refusal(request)?.let { return Outcome.Failure(it) }
    // The inner buy is awaited directly, and asFlexion turns its outcome into the Flexion result
    // type.
    return impl.asFlexion(impl.purchases.buy(request))
}

/**
 * Suspending variant of [Purchases.buy]. When the coroutine is cancelled before the store reports,
 * the registered store callback is abandoned via `PurchasesImpl.abandonBuy`.
 */
suspend fun Purchases.buy(request: PurchaseParams): Outcome<out Purchase, out PurchaseBuyError> =
    buyOnce(request, replacedSku = null)

/**
 * Suspending variant of [Purchases.buyAndReplace]: cancellation abandons the registered store
 * callback.
 */
suspend fun Purchases.buyAndReplace(
    request: PurchaseParams,
    replacedSku: String,
): Outcome<out Purchase, out PurchaseBuyError> =
    buyOnce(request, replacedSku)

/**
 * Shared completion core behind [buy] and [buyAndReplace]: registers a store callback (abandoning it
 * via `PurchasesImpl.abandonBuy` on cancellation) and resumes once. A successful outcome that could
 * not be delivered to the continuation is handed to `PurchasesImpl.deliverAsPending`.
 */
private suspend fun Purchases.buyOnce(
    request: PurchaseParams,
    replacedSku: String?,
): Outcome<out Purchase, out PurchaseBuyError> =
    suspendCancellableCoroutine { continuation ->
        val answer = OneAnswer<Outcome<out Purchase, out PurchaseBuyError>>(continuation)
        // The store receives this one lambda instance, and abandonBuy later receives it too, so
        // the reference identifies the registration. If OneAnswer cannot hand an outcome to the
        // continuation, a success is routed to deliverAsPending rather than dropped; an
        // undeliverable failure is ignored.
        val callback: (Outcome<out Purchase, out PurchaseBuyError>) -> Unit = { outcome ->
            answer.resume(outcome) { result ->
                (result as? Outcome.Success)?.let { success ->
                    (this as? PurchasesImpl)?.deliverAsPending(success.value)
                }
            }
        }
        // A non-null refusal means the call was rejected up front. It is mapped to a buy error and
        // resumed at once, and no cancellation handler is installed.
        val refusal: PurchaseCallRefusal? = buyForBinding(request, replacedSku, callback)
        if (refusal != null) {
            answer.resume(Outcome.Failure(refusal.toBuyError()))
        } else {
            // This handler is registered only when the call was accepted. On cancellation a
            // PurchasesImpl receiver abandons this exact callback, and other receivers do nothing.
            continuation.invokeOnCancellation {
                (this as? PurchasesImpl)?.abandonBuy(callback)
            }
        }
    }

/**
 * Suspending variant of [Purchases.requestProducts] for the given [productConfigs].
 */
suspend fun Purchases.requestProducts(productConfigs: List<ProductConfiguration>): Outcome<LoadedProducts, out ProductsRequestError> =
    suspendCancellableCoroutine { continuation -> requestProducts(productConfigs) { continuation.resume(it) } }

/**
 * Suspending variant of [Purchases.requestProducts] without arguments.
 */
suspend fun Purchases.requestProducts(): Outcome<LoadedProducts, out ProductsRequestError> =
    suspendCancellableCoroutine { continuation -> requestProducts { continuation.resume(it) } }

/**
 * Suspending variant of [Purchases.restorePurchases]; resumes with the store's restored-purchase
 * callback.
 */
suspend fun Purchases.restorePurchases(): Outcome<List<Purchase>, out PurchaseRestoreError> =
    suspendCancellableCoroutine { continuation -> restorePurchases { continuation.resume(it) } }
