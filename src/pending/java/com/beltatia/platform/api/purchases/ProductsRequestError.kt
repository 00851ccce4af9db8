package com.beltatia.platform.api.purchases

/**
 * Products request failure.
 */
interface ProductsRequestError : PurchaseError
