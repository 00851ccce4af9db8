package com.beltatia.platform.services.purchases.legacy

/**
 * Interface object that has callbacks that is going to be used for informing to game
 * about the status of the purchase dialog or some other information necessary to a game developer
 */
interface PurchasesListener {

    /**
     * Called when the payment of a purchase is accepted
     */
    fun onPaymentOk(purchase: Purchase)

    /**
     * Called when the purchase transaction finishes with success
     */
    fun onPurchaseSuccess(purchase: Purchase)


    /**
     * Called when an error happens during a purchase
     */

    fun onPurchaseError(result : PurchaseErrorResult)

    /**
     * Called when a request restore the products is fired, and then what are the products that
     * have be purchased
     *
     * @param[success] If the restore request was success or failure
     * @param[purchases] all products returned after the request
     */
    fun onPurchasesRestoreFinished(success : Boolean, purchases: List<Purchase>)


    /**
     * Called when an error happens during a queryProducts task
     *
     * @param[errorReason] error message
     */
    fun onProductsUpdateFailed(errorReason: String)

    /**
     * called when the process of updating the products list finishes successfully.
     *
     * @param[skusNotLoaded] SKUs included in the request of products update but not found int the market,
     * they are not available for purchasing. (ie: PRODUCT_NOT_LOADED error)
     */
    fun onProductsUpdateFinished(skusNotLoaded : List<String>);

    /**
     * Called when the purchases are disabled
     *
     * @param[errorReason] error message
     */
    fun onPurchasesDisabled(errorReason: String)
}
