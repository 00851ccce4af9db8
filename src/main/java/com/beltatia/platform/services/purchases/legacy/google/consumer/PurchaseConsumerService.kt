/*
 * Retrofit declaration of the consume POST. The query and header maps are sent as given, and the
 * response body is typed as the request body class.
 */
package com.beltatia.platform.services.purchases.legacy.google.consumer

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface PurchaseConsumerService {
  @POST("v1/google/purchase/consume")
  suspend fun consumePurchase(
      @QueryMap query: Map<String, String>,
      @HeaderMap headers: Map<String, String>,
      @Body requestBody: PurchaseConsumerRequestBody
  ): Response<PurchaseConsumerRequestBody>
}
