/*
 * Defines the contract for holding Google Play products and driving billing flows. Products are
 * added and listed as Product values. Details are queried through a BillingClient, with a listener
 * that receives the billing result, the ProductDetails and a list of strings. BillingFlowParams
 * builders are filled for a purchase or an update.
 */
package com.beltatia.platform.services.purchases.google.products

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.services.purchases.ProductsRetriever

interface GoogleProductsManager : ProductsRetriever {
    fun getProductInfoList(): List<Product>

    fun isEmpty(): Boolean

    fun addProducts(newProducts: List<Any>)

    fun queryProductDetails(
            billingClient: BillingClient,
            itemType: String,
            productIdList: List<String>,
            listener: (BillingResult, List<ProductDetails>, List<String>) -> Unit,
    )

    fun setDetails(purchaseParams: BillingFlowParams.Builder, productId: String)

    fun setUpdateParams(purchaseParams: BillingFlowParams.Builder, oldPurchaseToken: String)
}
