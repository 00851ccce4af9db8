/*
 * Declares the purchasing surface: product loading, buying with or without replacing an existing
 * SKU, restoring, and purchase events. Every operation reports asynchronously through a completion
 * callback taking an Outcome, which pairs a success value with an operation-specific error type.
 * Members marked PlatformBindingApi are separated out for binding layers.
 */
package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.purchases.PurchaseCallRefusal

interface Purchases {
    val productsList: List<Product>

    val flexion: FlexionPurchases?
    val countryCode: String

    @PlatformBindingApi
    val paymentSucceededEvent: Event<Purchase>
    val pendingPurchaseSucceededEvent: Event<Purchase>

    fun requestProducts(completion: (Outcome<LoadedProducts, ProductsRequestError>) -> Unit)

    /**
     * Same completion contract as the no-argument overload, but it loads the given product
     * configurations.
     */
    fun requestProducts(
        productConfigs: List<ProductConfiguration>,
        completion: (Outcome<LoadedProducts, ProductsRequestError>) -> Unit,
    )

    fun buy(
        request: PurchaseParams,
        completion: (Outcome<Purchase, PurchaseBuyError>) -> Unit,
    )
    fun buyAndReplace(
        request: PurchaseParams,
        replacedSku: String,
        completion: (Outcome<Purchase, PurchaseBuyError>) -> Unit,
    )

    /**
     * Unlike buy and buyAndReplace, replacedSku is optional and a nullable PurchaseCallRefusal is
     * returned alongside the callback.
     */
    @PlatformBindingApi
    fun buyForBinding(
        request: PurchaseParams,
        replacedSku: String?,
        completion: (Outcome<Purchase, PurchaseBuyError>) -> Unit,
    ): PurchaseCallRefusal?
    fun restorePurchases(
        completion: (Outcome<List<Purchase>, PurchaseRestoreError>) -> Unit,
    )

    /**
     * The nullable parameter lets callers pass null here.
     */
    fun setDefaultCustomMetadata(customMetadata: Map<String, String>?)

    @PlatformBindingApi
    fun onDeepLink(url: String)
}
