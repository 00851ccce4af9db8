/*
 * Declares one store's billing as the BillingManager sees it: load products, start purchases and
 * subscriptions from an activity, finish or restore transactions, and replace the product,
 * consumable and service lists.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity
import com.beltatia.platform.services.purchases.legacy.ProductInfo

/**
 * One store's billing behind the [BillingManager].
 */
interface IBilling {
    fun requestProducts()

    fun requestPurchase(sku: String, activity: Activity, gameLocation: String)

    fun requestSubscription(sku: String, activity: Activity, gameLocation: String, idToReplace: String?)

    fun finishTransaction(sku: String, isRestore: Boolean)

    fun restorePurchases()

    fun getProductsList(): List<ProductInfo>

    fun updateInstance(productsList: List<String>, consumablesList: List<String>, enabledServicesList: List<String>)
}
