package com.brirarix.libs.ads.core.infrastructure.configuration

/**
 * A server error (5xx) of the configuration endpoint; retried by the configuration service.
 */
class HttpException(val code: Int, message: String?) : Exception("HTTP $code: $message")
