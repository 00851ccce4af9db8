package com.brirarix.libs.ads.core.infrastructure.auction

/**
 * The outcome of one call to the exchange: its answer, an HTTP error with the exchange's error
 * body, or a failure to reach it.
 */
sealed class ExchangeResponseWrapper {
    data class Success(val success: ExchangeAuctionResponse) : ExchangeResponseWrapper()
    data class HTTPError(val code: Int, val error: ExchangeErrorResponse) : ExchangeResponseWrapper()
    data class NetworkError(val error: Throwable) : ExchangeResponseWrapper()
}
