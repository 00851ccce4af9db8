package com.pubmatic.sdk.common

internal object POBVolleyError {

    /**
     * The publisher config loader compares error codes against this to detect a missing config.
     */
    const val NOT_FOUND = 404

    /**
     * Formats the error message by prepending a specific prefix for HTTP 404 errors.
     *
     * @param code The HTTP status code.
     * @param message The original error message.
     * @return The formatted error message indicating the status code if it is 404, otherwise the original message.
     */
    @JvmStatic
    fun formatMessage(code: Int, message: String): String =
        when (code) {
            // Only 404 is tagged, e.g. (404, "x") gives "NOT_FOUND: x".
            NOT_FOUND -> "NOT_FOUND: $message"
            else -> message
        }
}
