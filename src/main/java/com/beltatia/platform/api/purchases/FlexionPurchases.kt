package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.Outcome

/**
 * Entry point for in-app purchases.
 */
interface FlexionPurchases {
    /**
     * The url of the store to be used for in-app purchases.
     */
    val storeUrl: String

    /**
     * Initiates a new in-app purchase.
     *
     * @param request The purchase request
     * @param completion The function to be invoked once the request finishes
     *
     */
    fun buy(request: PurchaseParams, completion: (Outcome<FlexionPurchase, PurchaseBuyError>) -> Unit)
}
