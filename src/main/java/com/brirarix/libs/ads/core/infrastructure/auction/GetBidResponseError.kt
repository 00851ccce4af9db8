package com.brirarix.libs.ads.core.infrastructure.auction

/**
 * Carries a failure as a value instead of an error signal.
 */
class GetBidResponseError(val error: Throwable) : GetBidResponse
