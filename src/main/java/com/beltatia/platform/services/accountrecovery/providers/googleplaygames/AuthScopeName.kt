package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

/**
 * Specifies the Google OAuth scopes that may be requested.
 */
enum class AuthScopeName {
    /**
     * Request access to the user's email address.
     */
    EMAIL,

    /**
     * Request access to the user's basic profile information.
     */
    PROFILE,

    /**
     * Request the OpenID identity scope.
     */
    OPEN_ID
}
