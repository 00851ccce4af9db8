/*
 * The store-neutral contract that BillingManager forwards its calls to: availability, purchase and
 * subscription requests, owned purchases, product details, consumption and the two list updates.
 * The request, consume and update methods return nothing, so their outcomes cannot reach the
 * caller through a return value.
 */
package com.eldatec.libs.billing

import android.app.Activity
import android.content.Intent
import com.eldatec.libs.billing.internal.ConsumeOperation

/** One store's billing (Google, Amazon, CafeBazaar) behind the billing manager. */
interface IBilling {
    fun checkIfBillingIsAvailable(): Boolean
    /**
     * The shorter overloads take no game location, tracking parameters or ids to replace.
     */
    fun requestPurchase(productId: String, activity: Activity)
    fun requestPurchase(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>?)
    fun requestSubscription(productId: String, activity: Activity)
    fun requestSubscription(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>?, idsToReplace: Array<String>?)
    fun getPurchase(productId: String): PurchaseInfo?
    fun getPurchases(): List<PurchaseInfo>
    fun consumeProduct(consumeOperation: ConsumeOperation)
    fun getProduct(productId: String): ProductInfo?
    fun getProductsList(): List<ProductInfo>
    fun updatePurchasesList()
    fun updateProductsList()
    fun resetSubscriptionExpirations()
    /** Only stores that buy through an activity result read it. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    fun onDestroy()
}
