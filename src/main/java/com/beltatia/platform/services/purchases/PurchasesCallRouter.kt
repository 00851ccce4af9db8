package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.purchases.Purchase

/**
 * Routes purchase listener events to whichever call is waiting for them, after forwarding
 * them to [next].
 *
 * A call can be given up while the purchase it started is still running. [abandonBuy] marks
 * the current purchase abandoned, after which its successful result is delivered as pending
 * instead of to the call that started it.
 */
class PurchasesCallRouter(
    internal val next: PurchasesListener? = null
) : PurchasesListener {

    var onBuyFinished: ((sku: String, outcome: Outcome<*, *>) -> Unit)? = null
    var onInitialized: ((Outcome<*, *>) -> Unit)? = null
    var onPaymentOk: ((Purchase) -> Unit)? = null
    var onPendingPurchase: ((Purchase) -> Unit)? = null
    var onProductsUpdated: ((Outcome<*, *>) -> Unit)? = null
    var onRestoreFinished: ((Outcome<*, *>) -> Unit)? = null

    /**
     * Only one purchase waits at a time. An abandoned slot keeps its SKU, so new buys are refused
     * until that purchase's result or releaseBuy clears it.
     */
    private var buySlot: BuySlot? = null
    private val pendingRestores = mutableListOf<(Outcome<List<Purchase>, StoreErrorType>) -> Unit>()
    private val pendingProducts = mutableListOf<(Outcome<List<String>, String>) -> Unit>()
    private val pendingInitializations = mutableListOf<(Outcome<Unit, String>) -> Unit>()
    /**
     * The first initialization outcome, kept until restartInitialization. While it is set, later
     * initialization events answer no one.
     */
    private var initializationOutcome: Outcome<Unit, String>? = null

    private val lock = Any()

    /** The purchase a pending call is waiting on, if any. [abandoned] gives it up (see [abandonBuy]). */
    internal class BuySlot(
        val sku: String,
        val completion: ((Outcome<Purchase, PurchaseErrorResult>) -> Unit)?,
        val owner: Any? = completion,
        val abandoned: Boolean = false
    )

    /**
     * A null answer from takePendingInitialization means initialization was already answered.
     */
    internal class InitializationAnswer(
        val completions: List<(Outcome<Unit, String>) -> Unit>
    )

    /**
     * Claims the purchase slot for [sku], provided no call is already waiting on one.
     *
     * @return a refusal when a purchase is already pending; `null` once this call owns the slot.
     */
    fun awaitBuy(
        sku: String,
        owner: Any? = null,
        completion: ((Outcome<Purchase, PurchaseErrorResult>) -> Unit)? = null
    ): PurchaseCallRefusal? = synchronized(lock) {
        val pending = buySlot
        if (pending != null) {
            return@synchronized PurchaseCallRefusal(
                code = "PURCHASE_IN_PROGRESS",
                message = "A purchase of '${pending.sku}' is already in progress."
            )
        }
        // The owner defaults to the completion, so abandonBuy can be given the completion itself.
        // Owners are compared by identity, so a slot with neither owner nor completion can never
        // be abandoned.
        buySlot = BuySlot(sku, completion, owner ?: completion)
        null
    }

    /**
     * Releases the purchase slot, but only while it is still waiting on [sku].
     */
    fun releaseBuy(sku: String) {
        synchronized(lock) {
            if (buySlot?.sku == sku) {
                takeBuy()
            }
        }
    }

    /**
     * Marks the purchase owned by [owner] as abandoned.
     *
     * The slot keeps its SKU but loses its completion, so a later success for it is delivered
     * as a pending purchase.
     */
    fun abandonBuy(owner: Any) {
        synchronized(lock) {
            val buy = buySlot ?: return@synchronized
            if (buy.owner === owner) {
                // The SKU is kept so takeBuyOf still matches the late result and awaitBuy keeps
                // refusing.
                buySlot = BuySlot(
                    sku = buy.sku,
                    completion = null,
                    owner = null,
                    abandoned = true
                )
            }
        }
    }

    /** Waits for the next product-list refresh to hand its outcome to [completion]. */
    fun awaitProducts(completion: (Outcome<List<String>, String>) -> Unit) {
        synchronized(lock) {
            pendingProducts += completion
        }
    }

    /**
     * Waits for SDK initialization.
     *
     * The listener may already have fired when the caller reaches this point, so an already
     * stored outcome is delivered immediately.
     */
    fun awaitInitialization(completion: (Outcome<Unit, String>) -> Unit) {
        // The completion runs after the lock is released, so no callback runs while other threads
        // are blocked on the lock.
        val stored = synchronized(lock) {
            initializationOutcome.also {
                if (it == null) pendingInitializations += completion
            }
        }
        // Only the caller's completion runs here. onInitialized is not fired again.
        if (stored != null) completion(stored)
    }

    /**
     * The next products-finished or disabled event answers initialization again. Waiters already
     * queued stay queued.
     */
    fun restartInitialization() {
        synchronized(lock) {
            initializationOutcome = null
        }
    }

    /** Waits for the next restore to hand its outcome to [completion]. */
    fun awaitRestore(completion: (Outcome<List<Purchase>, StoreErrorType>) -> Unit) {
        synchronized(lock) {
            pendingRestores += completion
        }
    }

    override fun onPaymentOk(purchase: Purchase) {
        next?.onPaymentOk(purchase)
        onPaymentOk?.invoke(purchase)
    }

    override fun onProductsUpdateFailed(errorReason: String) {
        // Waiters are taken before forwarding, so one registered while next runs waits for the
        // following refresh.
        val products = takePendingProducts()
        next?.onProductsUpdateFailed(errorReason)
        for (completion in products) {
            completion(Outcome.Failure(errorReason))
        }
        onProductsUpdated?.invoke(Outcome.Failure(errorReason))
    }

    override fun onProductsUpdateFinished(skusNotLoaded: List<String>) {
        val products = takePendingProducts()
        // A finished refresh also completes initialization as a success, and only the first time
        // until a restart. Initialization waiters run before product waiters.
        val initialization = takePendingInitialization(Outcome.Success(Unit))
        next?.onProductsUpdateFinished(skusNotLoaded)
        initialization?.let { pending ->
            for (completion in pending.completions) completion(Outcome.Success(Unit))
            onInitialized?.invoke(Outcome.Success(Unit))
        }
        for (completion in products) {
            completion(Outcome.Success(skusNotLoaded))
        }
        onProductsUpdated?.invoke(Outcome.Success(skusNotLoaded))
    }

    override fun onPurchaseError(result: PurchaseErrorResult) {
        // A result for a SKU nobody waits on reaches only next. For an abandoned slot the
        // completion is null, but onBuyFinished still receives the failure.
        val buy = takeBuyOf(result.sku)
        next?.onPurchaseError(result)
        if (buy != null) {
            val outcome = Outcome.Failure(result)
            buy.completion?.invoke(outcome)
            onBuyFinished?.invoke(result.sku, outcome)
        }
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        val buy = takeBuyOf(purchase.sku)
        next?.onPurchaseSuccess(purchase)
        // A success with no matching slot, or for an abandoned one, is reported as pending.
        if (buy != null && !buy.abandoned) {
            val outcome = Outcome.Success(purchase)
            buy.completion?.invoke(outcome)
            onBuyFinished?.invoke(buy.sku, outcome)
        } else {
            onPendingPurchase?.invoke(purchase)
        }
    }

    override fun onPurchasesDisabled(errorReason: String) {
        val initialization = takePendingInitialization(Outcome.Failure(errorReason))
        next?.onPurchasesDisabled(errorReason)
        initialization?.let { pending ->
            for (completion in pending.completions) completion(Outcome.Failure(errorReason))
            onInitialized?.invoke(Outcome.Failure(errorReason))
        }
    }

    override fun onPurchasesRestoreFinished(
        success: Boolean,
        purchases: List<Purchase>,
        errorType: StoreErrorType?
    ) {
        val restores = takePendingRestores()
        next?.onPurchasesRestoreFinished(success, purchases, errorType)
        val outcome: Outcome<List<Purchase>, StoreErrorType> = if (success) {
            Outcome.Success(purchases)
        } else {
            // A failure without an error type is reported as PURCHASE_RESTORE_FAILED.
            Outcome.Failure(errorType ?: StoreErrorType.PURCHASE_RESTORE_FAILED)
        }
        for (completion in restores) completion(outcome)
        onRestoreFinished?.invoke(outcome)
    }

    /** Takes the slot only if it still waits on [sku], so a stale result cannot release its replacement. */
    private fun takeBuyOf(sku: String): BuySlot? = synchronized(lock) {
        if (buySlot?.sku == sku) takeBuy() else null
    }

    /**
     * The caller must hold the lock.
     */
    private fun takeBuy(): BuySlot? {
        val buy = buySlot
        buySlot = null
        return buy
    }

    private fun takePendingInitialization(outcome: Outcome<Unit, String>): InitializationAnswer? =
        synchronized(lock) {
            if (initializationOutcome != null) {
                null
            } else {
                initializationOutcome = outcome
                // Waiters are copied and cleared under the lock and invoked by the caller after it
                // is released.
                InitializationAnswer(pendingInitializations.toList()).also {
                    pendingInitializations.clear()
                }
            }
        }

    private fun takePendingProducts(): List<(Outcome<List<String>, String>) -> Unit> = synchronized(lock) {
        pendingProducts.toList().also { pendingProducts.clear() }
    }

    private fun takePendingRestores(): List<(Outcome<List<Purchase>, StoreErrorType>) -> Unit> = synchronized(lock) {
        pendingRestores.toList().also { pendingRestores.clear() }
    }
}
