/*
 * Wraps the Play Billing SkuDetails API behind ProductsManager: it queries details, caches them by
 * SKU, converts them to ProductInfo and fills purchase flow parameters. Query results go only to
 * the listener, so a caller must pass them back through addProducts before getProductInfo,
 * productInfoList or setDetails can find them.
 */
package com.beltatia.platform.services.purchases.google.products

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.beltatia.platform.services.purchases.legacy.ProductInfo
import com.beltatia.platform.services.purchases.google.toProductInfo

internal class SkuDetailsManager : ProductsManager {

    /**
     * Replaced wholesale on each addProducts call, never merged with earlier entries.
     */
    private var products = mapOf<String, SkuDetails>()

    override fun addProducts(newProducts: List<*>) {
        // Throws ClassCastException if any element is not SkuDetails; with duplicate SKUs the last
        // one wins.
        products = newProducts.map { it as SkuDetails }.associateBy { it.sku }
    }

    override fun getProductInfo(productId: String): ProductInfo? {
        return products[productId]?.toProductInfo()
    }

    override val productInfoList: List<ProductInfo>
        get() = products.map { it.value.toProductInfo() }

    override fun isEmpty(): Boolean = products.isEmpty()

    override fun queryProductDetails(
        billingClient: BillingClient,
        itemType: String,
        productIdList: List<String>,
        listener: (BillingResult, List<Any>) -> Unit
    ) {
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(productIdList)
            .setType(itemType)
            .build()
        // A null details list from the callback reaches the listener as an empty list.
        billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetails ->
            listener(billingResult, skuDetails ?: emptyList())
        }
    }

    override fun setDetails(
        purchaseParams: BillingFlowParams.Builder,
        productId: String
    ) {
        // An unknown productId leaves the builder unchanged, so no SkuDetails is set.
        products[productId]?.let { purchaseParams.setSkuDetails(it) }
    }

    override fun setUpdateParams(
        purchaseParams: BillingFlowParams.Builder,
        oldPurchaseToken: String
    ) {
        // Replaces the subscription identified by oldPurchaseToken, using time proration.
        purchaseParams.setSubscriptionUpdateParams(
            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(oldPurchaseToken)
                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                .build()
        )
    }
}
