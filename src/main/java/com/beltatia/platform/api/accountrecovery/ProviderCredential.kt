package com.beltatia.platform.api.accountrecovery

/**
 * Both fields are non-null strings supplied by the provider.
 */
interface ProviderCredential {
    /**
     * Provider-sourced user ID.
     */
    val userId: String

    /**
     * Provider-sourced login token.
     */
    val token: String
}
