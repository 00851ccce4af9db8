// Stand-in for Google Play Billing (com.android.billingclient:billing, AAR-only): the members the
// platform purchases code calls. The store here is never paid: it connects, lists every product it
// is asked about as a one-time product at no price, owns no purchases, and every purchase flow ends
// as cancelled by the user. Only a test may install another PlayStore.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** What the Play store answers to the client's purchase flow and purchase queries. */
interface PlayStore {
    /** Runs the purchase flow for [products]: its result and the purchases it made, if any. */
    fun purchase(products: List<ProductDetails>): Pair<BillingResult, List<Purchase>?>

    /** The purchases owned of [productType]. */
    fun owned(productType: String): List<Purchase>
}

/** The stand-in's store: the user never pays and owns nothing. */
object UnpaidPlayStore : PlayStore {
    override fun purchase(products: List<ProductDetails>): Pair<BillingResult, List<Purchase>?> =
        BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, "Purchase not completed.") to null

    override fun owned(productType: String): List<Purchase> = emptyList()
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    /** The older API's product types, read by the eldatec billing library. */
    annotation class SkuType {
        companion object {
            const val INAPP = "inapp"
            const val SUBS = "subs"
        }
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
        const val PRODUCT_DETAILS = "productDetails"
    }

    object ConnectionState {
        const val DISCONNECTED = 0
        const val CONNECTED = 2
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        fun enablePendingPurchases() = this
        fun enableAutoServiceReconnection() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Builds even with no listener and no pending purchases enabled; the library's build()
         * throws IllegalArgumentException in either case.
         */
        fun build() = BillingClient(listener)
    }

    var isReady = false
        private set

    val connectionState get() = if (isReady) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    fun startConnection(stateListener: BillingClientStateListener) {
        // Ready at once and reported OK before this returns; the library connects in the
        // background, reports later, and can fail or disconnect.
        isReady = true
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    /** The flow starts; the store's answer (unpaid: USER_CANCELED) reaches the listener. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // The listener gets the outcome before this returns; in the library the call returns first
        // and purchases arrive after the user leaves the purchase screen.
        val (result, purchases) = store.purchase(params.products)
        listener?.onPurchasesUpdated(result, purchases)
        return BillingResult(BillingResponseCode.OK)
    }

    /**
     * Any feature name, known or not, is reported supported here.
     */
    fun isFeatureSupported(feature: String) = BillingResult(BillingResponseCode.OK)

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), store.owned(params.productType))

    /** Every product asked for as a one-time product is listed, free, in the device's currency. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Only products asked for as INAPP get details; a SUBS product comes back unfetched, where
        // the library would list its subscription offers.
        val (listed, unlisted) = params.productList.partition { it.productType == ProductType.INAPP }
        // A locale without a valid country has no currency: such a device prices in US dollars.
        val locale = Locale.getDefault().takeIf { runCatching { Currency.getInstance(it) }.isSuccess } ?: Locale.US
        val currency = Currency.getInstance(locale).currencyCode
        val price = NumberFormat.getCurrencyInstance(locale).format(0)
        listener.onProductDetailsResponse(
            BillingResult(BillingResponseCode.OK),
            QueryProductDetailsResult(
                listed.map {
                    ProductDetails(it.productId, it.productType, it.productId,
                        ProductDetails.OneTimePurchaseOfferDetails(price, currency, 0L), null)
                },
                unlisted.map { UnfetchedProduct(it.productId) },
            ),
        )
    }

    /** The billing country is the device's. */
    fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        listener.onBillingConfigResponse(BillingResult(BillingResponseCode.OK), BillingConfig(Locale.getDefault().country))

    /** The older query: every sku asked for as a one-time product is listed, free; no subscription is. */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = if (params.type != SkuType.INAPP) mutableListOf() else params.skus.mapTo(mutableListOf()) {
            val locale = Locale.getDefault().takeIf { l -> runCatching { Currency.getInstance(l) }.isSuccess } ?: Locale.US
            SkuDetails(it, params.type, it, NumberFormat.getCurrencyInstance(locale).format(0), 0L, Currency.getInstance(locale).currencyCode)
        }
        listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details)
    }

    /** The older synchronous query of owned purchases. */
    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), store.owned(skuType))

    /**
     * Any token, owned or not, consumes with OK here; the library answers with an error code for a
     * purchase the user does not own.
     */
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(BillingResult(BillingResponseCode.OK), params.purchaseToken)

    /**
     * Acknowledges with OK whatever token the params held, since the builder drops it.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder()

        /** The store every client talks to; unpaid unless a test sets another. */
        @JvmStatic var store: PlayStore = UnpaidPlayStore
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class BillingConfig(val countryCode: String)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, result: QueryProductDetailsResult)
}

fun interface BillingConfigResponseListener {
    fun onBillingConfigResponse(billingResult: BillingResult, billingConfig: BillingConfig?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

/** A purchase as the store reports it: its JSON and signature, read as the real one reads them. */
class Purchase(val originalJson: String, val signature: String) {
    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?) {
        val responseCode get() = billingResult.responseCode
    }

    private val json = org.json.JSONObject(originalJson)
    /**
     * Only the productId key is read, so a purchase without it gives a one-element list holding an
     * empty string; the library also reads a productIds array.
     */
    val products: List<String> get() = listOf(json.optString("productId"))
    val sku: String get() = json.optString("productId")
    val orderId: String get() = json.optString("orderId")
    val purchaseToken: String get() = json.optString("token", json.optString("purchaseToken"))
    val purchaseTime: Long get() = json.optLong("purchaseTime")
    val purchaseState: Int get() = if (json.optInt("purchaseState", 1) == 4) 2 else 1
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", true)
}

class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceCurrencyCode: String, val priceAmountMicros: Long)
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase(val formattedPrice: String, val priceCurrencyCode: String, val priceAmountMicros: Long)
}

class UnfetchedProduct(val productId: String)

class QueryProductDetailsResult(val productDetailsList: List<ProductDetails>, val unfetchedProductList: List<UnfetchedProduct>)

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = ""
            fun setProductId(productId: String) = apply { id = productId }
            fun setProductType(productType: String) = apply { type = productType }
            fun build() = Product(id, type)
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    class Builder internal constructor() {
        private var list: List<Product> = emptyList()
        fun setProductList(productList: List<Product>) = apply { list = productList }
        fun build() = QueryProductDetailsParams(list)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val products: List<ProductDetails>) {
    class Builder internal constructor() {
        private var products: List<ProductDetails> = emptyList()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { products = list.mapNotNull { it.details } }
        fun setSubscriptionUpdateParams(params: SubscriptionUpdateParams) = this
        fun setSkuDetails(details: SkuDetails) = apply {
            products = listOf(ProductDetails(details.sku, details.type, details.title,
                ProductDetails.OneTimePurchaseOfferDetails(details.price, details.priceCurrencyCode, details.priceAmountMicros), null))
        }
        fun setOldSku(oldSku: String?, purchaseToken: String?) = this
        fun build() = BillingFlowParams(products)
    }
    class ProductDetailsParams private constructor(internal val details: ProductDetails?) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            fun setProductDetails(details: ProductDetails) = apply { this.details = details }
            /**
             * The offer token is dropped here, so a subscription flow carries no chosen offer; the
             * library requires one for each subscription product.
             */
            fun setOfferToken(offerToken: String) = this
            fun build() = ProductDetailsParams(details)
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    class SubscriptionUpdateParams private constructor() {
        object ReplacementMode {
            const val WITH_TIME_PRORATION = 1
        }
        class Builder internal constructor() {
            fun setOldPurchaseToken(token: String) = this
            fun setSubscriptionReplacementMode(mode: Int) = this
            fun build() = SubscriptionUpdateParams()
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var type = ""
        fun setProductType(productType: String) = apply { type = productType }
        fun build() = QueryPurchasesParams(type)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor() {
    class Builder internal constructor() {
        fun setPurchaseToken(token: String) = this
        fun build() = AcknowledgePurchaseParams()
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class PendingPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun enableOneTimeProducts() = this
        fun build() = PendingPurchasesParams()
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class GetBillingConfigParams private constructor() {
    class Builder internal constructor() {
        fun build() = GetBillingConfigParams()
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
