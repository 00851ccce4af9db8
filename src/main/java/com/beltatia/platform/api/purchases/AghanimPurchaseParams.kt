package com.beltatia.platform.api.purchases

/**
 * Parameters for purchase on Aghanim Store.
 *
 * @constructor
 * @param sku Product id to buy, SKU.
 * @param purchaseLocation User purchases can have more than one location, such as shops, quests or menu items where purchases are performed from.
 * @param customMetadata Optional key-value pairs to associate with the purchase.
 * @param productId Optional id of this in-app purchase.
 */
class AghanimPurchaseParams @JvmOverloads constructor(
    sku: String,
    purchaseLocation: String = PurchaseParams.DEFAULT_PURCHASE_LOCATION,
    customMetadata: Map<String, String>? = null,
    productId: String? = null,
) : PurchaseParams(sku, purchaseLocation, customMetadata, productId) {
    /**
     * Every instance reports the same store name, taken from the private constant below rather
     * than from any constructor argument.
     */
    override val storeName: String
        get() = STORE_NAME

    private companion object {
        const val STORE_NAME = "Aghanim"
    }
}
