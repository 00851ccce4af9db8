/*
 * Holds exchanged tokens, with metadata as a plain nullable map.
 */
package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

data class ExchangedTokenPayload(
    val token: String?,
    val accessToken: String?,
    val metadata: Map<String, Any?>?
)
