/*
 * Server consume outcome; code selects success, failure or retry handling.
 */
package com.beltatia.platform.services.purchases.google.consumer

internal data class PurchaseConsumerResult(
    val code: PurchaseConsumerResultCode,
    val errorMessage: String? = null,
    val errorCode: Int? = null
)
