/*
 * An AdException that also carries a payload; its error defaults to ParseResponseError.
 */
package io.adn.sdk.internal.domain.error

public class AdJsonParseException(
    details: String?,
    public val payload: String?,
    error: AdError = AdError.ParseResponseError,
) : AdException(error, details)
