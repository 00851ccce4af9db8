/*
 * Defines authentication error-code strings, including one for an uninitialized state.
 */
package com.beltatia.platform_unity.services.authentication

internal object AuthenticationErrorCodes {
    const val NOT_INITIALIZED = "NOT_INITIALIZED"
}
