/*
 * Pairs an outcome code with an optional response or error message and code.
 */
package com.beltatia.platform.services.purchases.google.verifier

internal data class ReceiptVerifierResult(
    val code: VerifierResultCode,
    val response: ReceiptVerifierResponse? = null,
    val errorMessage: String? = null,
    val errorCode: Int? = null
)
