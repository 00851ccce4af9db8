package com.beltatia.platform.services.purchases

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.purchases.PurchaseBuyError

/**
 * This is a store-reported failure for one SKU. The constructor is internal, so only this module
 * creates it. The StoreErrorType, not a wire code, picks the typed error.
 */
@PlatformBindingApi
class PurchaseErrorResult internal constructor(
    val sku: String,
    val type: StoreErrorType,
    val errorMessage: String
) {

    /** Maps this store error to the typed callback form via its [StoreErrorType]. */
    internal fun toBuyError(): PurchaseBuyError = type.toBuyError(errorMessage)
}
