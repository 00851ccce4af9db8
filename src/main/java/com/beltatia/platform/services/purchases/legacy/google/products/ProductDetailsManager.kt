/*
 * Keeps Play Billing product details keyed by product id and uses them to answer info lookups and
 * to fill purchase flow parameters. queryProductDetails asks the billing client asynchronously and
 * hands the found details and the unfetched ids to the listener. getProductInfo, productInfoList
 * and setDetails see only what the latest addProducts call stored. The ProductsManager overload
 * forwards to the fuller query and drops the unfetched ids. setUpdateParams attaches an old
 * purchase token for subscription changes.
 */
package com.beltatia.platform.services.purchases.legacy.google.products

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.beltatia.platform.services.purchases.google.products.ProductsManager
import com.beltatia.platform.services.purchases.legacy.ProductInfo
import com.beltatia.platform.services.purchases.legacy.google.toProductInfo

internal class ProductDetailsManager : GoogleProductsManager, ProductsManager {

  /**
   * Replaced as a whole by addProducts and never merged; empty until the first call.
   */
  private var products: Map<String, ProductDetails> = mapOf()

  /**
   * Recomputed on every access by converting each stored entry.
   */
  override val productInfoList: List<ProductInfo>
    get() = products.map { it.value.toProductInfo() }

  override fun addProducts(newProducts: List<*>) {
    // Replaces the previous map, so adding [a] then [b] leaves only b. If two details share a
    // productId, the later one wins.
    products = (newProducts as List<ProductDetails>).associateBy { it.productId }
  }

  /**
   * Null for ids that were never stored.
   */
  override fun getProductInfo(productId: String): ProductInfo? {
    return products[productId]?.toProductInfo()
  }

  override fun isEmpty() = products.isEmpty()

  override fun queryProductDetails(billingClient: BillingClient,
                                   itemType: String,
                                   productIdList: List<String>,
                                   listener: (billingResult: BillingResult,
                                              productDetailsList: List<ProductDetails>,
                                              unfetchedProductIds: List<String>) -> Unit) {
    // One query entry per id, all with the same itemType; for example, ids ["x","y"] give two
    // entries of that one type.
    val queryProductDetailsParamsList: List<QueryProductDetailsParams.Product> = productIdList.map {
      QueryProductDetailsParams.Product.newBuilder()
          .setProductId(it)
          .setProductType(itemType)
          .build()
    }

    val params = QueryProductDetailsParams.newBuilder()
        .setProductList(queryProductDetailsParamsList)
        .build()

    // The listener runs inside the billing callback, and each unfetched product is reduced to its
    // id string.
    billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsQueryResult ->
      listener(billingResult,
          productDetailsQueryResult.productDetailsList,
          productDetailsQueryResult.unfetchedProductList.map { it.productId })
    }
  }

  /**
   * The [ProductsManager] form, for the BillingManager's GoogleBilling: the details found, without
   * the unfetched ids.
   */
  override fun queryProductDetails(billingClient: BillingClient,
                                   itemType: String,
                                   productIdList: List<String>,
                                   listener: (BillingResult, List<Any>) -> Unit) {
    // Adapter that discards the unfetched ids argument.
    val detailsListener: (BillingResult, List<ProductDetails>, List<String>) -> Unit =
        { billingResult, productDetailsList, _ -> listener(billingResult, productDetailsList) }
    queryProductDetails(billingClient, itemType, productIdList, detailsListener)
  }

  override fun setDetails(purchaseParams: BillingFlowParams.Builder, productId: String) {
    // An unknown productId leaves purchaseParams untouched and throws nothing.
    products[productId]?.let { productDetails ->
      val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)

      // SubscriptionOfferDetails can be null for a inapp product
      productDetails.subscriptionOfferDetails?.let {
        // Uses the first offer's token when there is one
        it.firstOrNull()?.offerToken?.let { offerToken ->
          productDetailsParamsBuilder.setOfferToken(offerToken)
        }
      }

      // The flow parameters hold exactly one product's details.
      purchaseParams.setProductDetailsParamsList(listOf(productDetailsParamsBuilder.build()))
    }
  }

  override fun setUpdateParams(purchaseParams: BillingFlowParams.Builder,
                               oldPurchaseToken: String) {
    // The old token identifies the purchase being replaced; the replacement mode is passed as the
    // fixed value 1.
    val params = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
        .setOldPurchaseToken(oldPurchaseToken)
        .setSubscriptionReplacementMode(1)
        .build()
    purchaseParams.setSubscriptionUpdateParams(params)
  }
}
