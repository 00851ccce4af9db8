/*
 * Own code of the ad SDK under the package name io.ktor.http (not ktor's): any failure of an ad's load as
 * the SDK's AdException.
 */
package io.ktor.http

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.net.SocketTimeoutException

/** An AdException stays as it is; a timeout is Timeout, another I/O failure HttpRequestError, the rest InternalError. */
internal fun Throwable.toAdException(): AdException = when (this) {
    is AdException -> this
    is HttpRequestTimeoutException, is SocketTimeoutException -> AdException(AdError.Timeout, message)
    is IOException -> AdException(AdError.HttpRequestError, message)
    else -> AdException(AdError.InternalError, message ?: toString())
}
