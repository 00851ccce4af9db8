/*
 * Caches Play Billing ProductDetails keyed by product id and uses them to fill billing flow
 * parameters. addProducts replaces the whole cache, and the lookup methods convert cached entries
 * into Product values through the type registry. queryProductDetails asks the billing client about
 * a list of ids and hands the fetched details and the ids it could not fetch to the listener,
 * without storing anything itself. setDetails only finds products that were stored earlier through
 * addProducts.
 */
package com.beltatia.platform.services.purchases.google.products

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.beltatia.platform.api.purchases.Product
import com.beltatia.platform.services.purchases.ProductTypeRegistry
import com.beltatia.platform.services.purchases.google.toProductInfo

internal class ProductDetailsManager(
    private val productTypes: ProductTypeRegistry,
) : GoogleProductsManager {
    /**
     * Empty until addProducts runs; every lookup and setDetails reads from this map.
     */
    private var products: Map<String, ProductDetails> = mapOf()

    override fun addProducts(newProducts: List<Any>) {
        // Replaces the previous cache instead of merging with it. An element that is not a
        // ProductDetails throws ClassCastException, and when two details share an id the later one
        // wins.
        products = newProducts.map { it as ProductDetails }.associateBy { it.productId }
    }

    override fun getProductInfo(productId: String): Product? {
        // Returns null when the id is not in the cache.
        return products[productId]?.toProductInfo(productTypes)
    }

    override fun getProductInfoList(): List<Product> {
        return products.map { it.value.toProductInfo(productTypes) }
    }

    override fun isEmpty(): Boolean = products.isEmpty()

    override fun queryProductDetails(
        billingClient: BillingClient,
        itemType: String,
        productIdList: List<String>,
        listener: (BillingResult, List<ProductDetails>, List<String>) -> Unit
    ) {
        // Every id gets the same itemType, so one query covers only one product type.
        val products = productIdList.map { id ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(itemType)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()

        // The billing client calls this back asynchronously, so the listener runs after
        // queryProductDetails has returned.
        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
            val unfetchedProductIds = productDetailsResult.unfetchedProductList.map { it.productId }
            listener(billingResult, productDetailsResult.productDetailsList, unfetchedProductIds)
        }
    }

    /**
     * Adds the product details to the purchase parameters
     */
    override fun setDetails(
        purchaseParams: BillingFlowParams.Builder,
        productId: String,
    ) {
        // An id missing from the cache leaves the builder unchanged, so no product details are
        // added to it.
        val details: ProductDetails? = products[productId]
        if (details != null) {
            val productParams: BillingFlowParams.ProductDetailsParams.Builder =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            // Only the first subscription offer's token is used. When subscriptionOfferDetails is
            // null or empty, no offer token is set.
            details.subscriptionOfferDetails?.firstOrNull()?.offerToken
                ?.let { productParams.setOfferToken(it) }
            // Sets a one-element list, replacing any product list set on the builder before.
            purchaseParams.setProductDetailsParamsList(listOf(productParams.build()))
        }
    }

    override fun setUpdateParams(
        purchaseParams: BillingFlowParams.Builder,
        oldPurchaseToken: String
    ) {
        // The old purchase token identifies the subscription being replaced, and
        // WITH_TIME_PRORATION is the replacement mode used for every update.
        val params = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldPurchaseToken(oldPurchaseToken)
            .setSubscriptionReplacementMode(
                BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
            ).build()
        purchaseParams.setSubscriptionUpdateParams(params)
    }
}
