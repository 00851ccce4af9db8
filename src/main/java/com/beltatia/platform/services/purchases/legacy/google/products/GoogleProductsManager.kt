package com.beltatia.platform.services.purchases.legacy.google.products

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.beltatia.platform.services.purchases.legacy.ProductInfo
import com.beltatia.platform.services.purchases.legacy.ProductsRetriever

/**
 * Holds queried Google product details and applies them to billing flow parameters.
 */
internal interface GoogleProductsManager : ProductsRetriever {

  /**
   * One entry per stored product. The order follows the implementation's storage.
   */
  val productInfoList: List<ProductInfo>

  fun isEmpty(): Boolean

  /**
   * The element type is left to the implementation. ProductDetailsManager expects ProductDetails
   * and replaces its whole set.
   */
  fun addProducts(newProducts: List<*>)

  /**
   * Calls the queryProductDetailsAsync method for the given itemType and passes the ProductDetails
   * and the unfetched product ids to [listener]
   */
  fun queryProductDetails(billingClient: BillingClient,
                          itemType: String,
                          productIdList: List<String>,
                          listener: (billingResult: BillingResult,
                                     productDetailsList: List<ProductDetails>,
                                     unfetchedProductIds: List<String>) -> Unit)

  /**
   * Sets ProductDetails in the [purchaseParams] based on the [productId].
   *
   * Create a list of productDetailsParams with the ProductDetails obtained from queryProductDetails method.
   * In case of subscriptions, it is important that the plan (offer token) is set properly,
   * so make sure to obtain the right offer token. To make an upgrade/downgrade,
   * make sure to set the oldPurchaseToken.
   */
  fun setDetails(purchaseParams: BillingFlowParams.Builder, productId: String)

  /**
   * Attaches the old purchase token so the flow replaces an existing subscription. It should be
   * called on the same builder as setDetails.
   */
  fun setUpdateParams(purchaseParams: BillingFlowParams.Builder, oldPurchaseToken: String)
}
