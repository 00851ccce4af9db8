package com.beltatia.platform.api.authentication

/**
 * The errors createOrAuthenticate can answer: a failed account creation or a failed
 * authentication.
 */
sealed interface CreateOrAuthenticateError : AuthenticationError
