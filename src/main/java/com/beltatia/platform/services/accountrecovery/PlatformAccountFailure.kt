/*
 * Pairs a numeric status code with a message for failure callbacks.
 */
package com.beltatia.platform.services.accountrecovery

data class PlatformAccountFailure(
    val statusCode: Int,
    val message: String
)
