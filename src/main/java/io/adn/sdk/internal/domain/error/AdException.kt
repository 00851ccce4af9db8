/*
 * Wraps an internal AdError with its message, kept as details, and converts it to the public
 * AdnAdError: six known errors map one to one, and any other becomes InternalError carrying its
 * code.
 */
package io.adn.sdk.internal.domain.error

import io.adn.sdk.publisher.AdnAdError

public open class AdException(
    public open val error: AdError,
    message: String?,
) : Exception(message) {
    public val details: String? = message

    public fun toExternalError(): AdnAdError {
        return when (error) {
            AdError.SdkNotInitialized -> AdnAdError.SdkNotInitialized
            AdError.SdkInitFailure -> AdnAdError.SdkInitFailure
            AdError.Timeout -> AdnAdError.Timeout
            AdError.NoFill -> AdnAdError.NoFill
            AdError.ServerError -> AdnAdError.ServerError
            AdError.BadRequest -> AdnAdError.BadRequest
            else -> AdnAdError.InternalError(error.code)
        }
    }

    /**
     * Final, so every subclass shares this error-value and details format.
     */
    final override fun toString(): String {
        return "AdException(error=${error.value}, details=$details)"
    }
}
