/*
 * Server answer for one consume call; errorMessage and errorCode default to null.
 */
package com.beltatia.platform.services.purchases.legacy.google.consumer

data class PurchaseConsumerResult(val code: PurchaseConsumerResultCode, val errorMessage: String? = null, val errorCode: Int? = null)
