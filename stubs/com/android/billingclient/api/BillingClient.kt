// Stand-in for Google Play Billing (com.android.billingclient:billing, AAR-only): the members the
// platform purchases code calls. The store here is never paid: it connects, knows no products and
// no purchases, and every purchase flow ends as cancelled by the user.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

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

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        fun enableAutoServiceReconnection() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(listener)
    }

    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    /** The flow starts, then the user leaves it: the listener hears USER_CANCELED. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "Purchase not completed."), null)
        return BillingResult(BillingResponseCode.OK)
    }

    fun isFeatureSupported(feature: String) = BillingResult(BillingResponseCode.OK)

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), emptyList())

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(
            BillingResult(BillingResponseCode.OK),
            QueryProductDetailsResult(emptyList(), params.productList.map { UnfetchedProduct(it.productId) }),
        )

    fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        listener.onBillingConfigResponse(BillingResult(BillingResponseCode.OK), BillingConfig(""))

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder()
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

class Purchase(val originalJson: String, val signature: String, val products: List<String>)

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

class BillingFlowParams private constructor() {
    class Builder internal constructor() {
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = this
        fun setSubscriptionUpdateParams(params: SubscriptionUpdateParams) = this
        fun build() = BillingFlowParams()
    }
    class ProductDetailsParams private constructor() {
        class Builder internal constructor() {
            fun setProductDetails(details: ProductDetails) = this
            fun setOfferToken(offerToken: String) = this
            fun build() = ProductDetailsParams()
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

class QueryPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun setProductType(productType: String) = this
        fun build() = QueryPurchasesParams()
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
