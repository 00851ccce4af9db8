package com.moloco.sdk.internal.ortb

/**
 * Failure reasons returned in BidTokenResult.Failure when a bid response body cannot be used.
 */
internal sealed class ParseError {
    /**
     * Json is missing required fields needed by the client.
     * @fields list of missing field names.
     */
    data class MissingRequiredFields(val fields: ArrayList<String>): ParseError()

    /**
     * Json failed to parse.
     * @cause the exception thrown while decoding.
     */
    data class InvalidJson(val cause: Exception): ParseError()
}
