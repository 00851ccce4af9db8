package com.beltatia.platform.services.purchases.legacy

/**
 * PurchaseErrorResult is used to return a Purchase
 * error information to a game.
 *
 * @property[sku] product SKU
 * @property[type] type of the error
 * @property[errorMessage] Error description in string
 * */
class PurchaseErrorResult(val sku : String, val type: PurchaseErrorType,  val errorMessage : String)
