package com.beltatia.platform.api.purchases

/**
 * Products request failure.
 */
sealed interface ProductsRequestError : PurchaseError
