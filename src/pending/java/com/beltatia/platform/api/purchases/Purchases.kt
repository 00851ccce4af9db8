package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.purchases.PurchaseCallRefusal

interface Purchases {
    val productsList: List<Product>

    /**
     * Nullable, so callers must handle its absence.
     */
    val flexion: FlexionPurchases?
    val countryCode: String

    @PlatformBindingApi
    val paymentSucceededEvent: Event<Any>
    val pendingPurchaseSucceededEvent: Event<Purchase>

    /**
     * Overload without product configurations. The next one takes an explicit list.
     */
    fun requestProducts(completion: (Result<List<Product>, ProductsRequestError>) -> Unit)

    fun requestProducts(
        productConfigs: List<ProductConfiguration>,
        completion: (Result<List<Product>, ProductsRequestError>) -> Unit,
    )

    fun buy(
        request: PurchaseParams,
        completion: (Result<Purchase, PurchaseBuyError>) -> Unit,
    )
    fun buyAndReplace(
        request: PurchaseParams,
        replacedSku: String,
        completion: (Result<Purchase, PurchaseBuyError>) -> Unit,
    )

    /**
     * Takes the same arguments as buyAndReplace, but also returns a nullable PurchaseCallRefusal.
     */
    @PlatformBindingApi
    fun buyForBinding(
        request: PurchaseParams,
        replacedSku: String,
        completion: (Result<Purchase, PurchaseBuyError>) -> Unit,
    ): PurchaseCallRefusal?
    fun restorePurchases(
        completion: (Result<List<Purchase>, PurchaseRestoreError>) -> Unit,
    )

    fun setDefaultCustomMetadata(customMetadata: Map<String, String>?)

    @PlatformBindingApi
    fun onDeepLink(url: String)
}
