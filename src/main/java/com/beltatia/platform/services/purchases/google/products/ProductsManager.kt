package com.beltatia.platform.services.purchases.google.products

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.beltatia.platform.services.purchases.legacy.ProductInfo
import com.beltatia.platform.services.purchases.legacy.ProductsRetriever

/**
 * The products the GoogleBilling loaded, whichever query the billing client supports (product
 * details or the older SKU details).
 */
internal interface ProductsManager : ProductsRetriever {
    val productInfoList: List<ProductInfo>

    fun isEmpty(): Boolean

    /**
     * Replaces the products with [newProducts], of the implementation's own details type.
     */
    fun addProducts(newProducts: List<*>)

    /**
     * The listener receives the billing result and the details found.
     */
    fun queryProductDetails(
        billingClient: BillingClient,
        itemType: String,
        productIdList: List<String>,
        listener: (BillingResult, List<Any>) -> Unit
    )

    fun setDetails(purchaseParams: BillingFlowParams.Builder, productId: String)

    fun setUpdateParams(purchaseParams: BillingFlowParams.Builder, oldPurchaseToken: String)
}
