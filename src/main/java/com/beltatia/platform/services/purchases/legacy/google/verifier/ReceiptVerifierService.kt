/*
 * Declares the single verification call as a Retrofit interface. The url given on each call is
 * used in place of the base URL. Query parameters and headers come from maps, and the converter
 * serializes the body. A Response wrapper lets the caller read the status and error body of
 * non-2xx replies.
 */
package com.beltatia.platform.services.purchases.legacy.google.verifier

import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierBody
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ReceiptVerifierService {
    @POST
    suspend fun validateReceipt(
        @Url url: String,
        @QueryMap query: Map<String, @JvmSuppressWildcards String>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body receipt: ReceiptVerifierBody
    ): Response<ReceiptVerifierResponse>
}
