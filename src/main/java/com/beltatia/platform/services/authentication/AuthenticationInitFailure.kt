package com.beltatia.platform.services.authentication

/**
 * Reason the authentication service failed to initialize, with its optional cause.
 */
data class AuthenticationInitFailure(val message: String, val cause: Throwable? = null)
