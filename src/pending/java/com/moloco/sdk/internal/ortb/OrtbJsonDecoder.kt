/*
 * Turns a bid response JSON body into a BidTokenResult. A successful decode into BidResponse2 has
 * its auction price macros replaced and becomes Success. A missing required field becomes
 * MissingRequiredFields with the field names, and any other exception becomes InvalidJson.
 */
package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.BidTokenResult
import com.moloco.sdk.internal.ortb.model.BidResponse2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json

internal class OrtbJsonDecoder(private val json: Json) {
    suspend operator fun invoke(body: String): BidTokenResult = coroutineScope {
        try {
            val bidResponse = json.decodeFromString<BidResponse2>(body)
            // Handle ${AUCTION_PRICE} macro with actual bid price.
            val updatedResponse = bidResponse.applyAuctionPrice()
            BidTokenResult.Success(updatedResponse)
        } catch (missingFieldException: MissingFieldException) {
            BidTokenResult.Failure(ParseError.MissingRequiredFields(missingFieldException.missingFields as ArrayList<String>))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            BidTokenResult.Failure(ParseError.InvalidJson(exception))
        }
    }
}
