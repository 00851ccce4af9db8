/*
 * Sends a Google purchase's SKU and token to a remote consume endpoint and turns the outcome into
 * a result code the caller can act on. consumePurchase first checks that the player and tenant
 * headers exist, builds the request body with the tenant id, then calls the injected service. It
 * classifies the HTTP status, and getErrorMessage pulls the server's error text from failed
 * responses. Any exception thrown along the way becomes a retriable KEEP_TRYING result.
 */
package com.beltatia.platform.services.purchases.legacy.google.consumer

import com.eldatec.libs.core.Logger
import com.beltatia.platform.core.PlatformNetworking
import com.beltatia.platform.services.purchases.google.GooglePurchase
import org.json.JSONException
import org.json.JSONObject

class PurchaseConsumerServer(private val purchaseConsumerService: PurchaseConsumerService = ServiceFactory.getPurchaseConsumerService()) {

  /**
   * Returns the "Err" field of the JSON error body, or an empty string when that field is absent;
   * a null body is parsed as "{}", so it also yields an empty string. Malformed JSON returns
   * "Unexpected exception: ..." text instead of throwing.
   */
  private fun getErrorMessage(errorBody: String?): String {
    return try {
      JSONObject(errorBody ?: "{}").optString("Err")
    }
    catch (ex: JSONException) {
      Logger.warn(this, ex.message)
      "${"Unexpected exception: "}${ex.message}"
    }
  }

  suspend fun consumePurchase(purchase: GooglePurchase): PurchaseConsumerResult {
    try {
      // A missing player or tenant header stops before any request is sent and reports KEEP_TRYING
      // with status 400.
      if (!PlatformNetworking.getPlatformHeaders().containsKey("Wildlife-Platform-Player-Id") ||
          !PlatformNetworking.getPlatformHeaders().containsKey("Wildlife-Platform-Tenant-Id")) {
        val errorMessage = "Platform Headers were not found"
        Logger.warn(this, errorMessage)
        return PurchaseConsumerResult(PurchaseConsumerResultCode.KEEP_TRYING, errorMessage, 400)
      }
      val tenantId = PlatformNetworking.getPlatformHeaders()["Wildlife-Platform-Tenant-Id"] ?: ""
      val body = PurchaseConsumerRequestBody(tenantId = tenantId,
          sku = purchase.sku,
          purchaseToken = purchase.token)

      val response = purchaseConsumerService.consumePurchase(
          query = mapOf(),
          headers = PlatformNetworking.getPlatformHeaders(),
          requestBody = body)
      // The raw status is read even for non-2xx responses, where body() is null and the error text
      // sits in errorBody().
      val code: Int = response.raw().code

      Logger.log(this, "Purchase consume: code=%d, response=%s",
          code,
          response.body().toString()
      )

      // Status mapping: 2xx is SUCCESS, 5xx is KEEP_TRYING, 429 is FAILURE, and every other code
      // (such as 404 or 3xx) is FAILURE with the server's "Err" message.
      if (code in 200..299) { // Request has been received successfully and has been processed (http codes 2xx)
        return PurchaseConsumerResult(PurchaseConsumerResultCode.SUCCESS)
      }
      else if (code >= 500) { // Retry later (http codes 5xx)
        val message = getErrorMessage(response.errorBody()?.string())
        Logger.warn(this, message)
        return PurchaseConsumerResult(PurchaseConsumerResultCode.KEEP_TRYING, message, code)
      }
      else if (code == 429) { // The clients sent too many requests in a given amount of time ("rate limiting")
        val errorMessage = "Rate limit exceeded"
        Logger.warn(this, errorMessage)
        return PurchaseConsumerResult(PurchaseConsumerResultCode.FAILURE, errorMessage, code)
      }
      else { // Other errors
        val message = getErrorMessage(response.errorBody()?.string())
        Logger.warn(this, message)
        return PurchaseConsumerResult(PurchaseConsumerResultCode.FAILURE, message, code)
      }
    }
    catch (ex: Exception) {
      // Network errors or anything else thrown by the service call come back as KEEP_TRYING
      // without a status code.
      val errorMessage = "${"Unexpected exception: "}${ex.message}"
      Logger.warn(this, errorMessage)
      return PurchaseConsumerResult(PurchaseConsumerResultCode.KEEP_TRYING, errorMessage)
    }
  }
}
