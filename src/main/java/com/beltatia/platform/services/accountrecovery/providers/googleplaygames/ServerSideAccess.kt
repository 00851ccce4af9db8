package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

/**
 * The result of a server-side-access request: the authorisation code exchanged for a credential
 * (or `null` when the SDK could not provide one) and the granted scopes.
 *
 * @property authCode The server-side authorisation code, or `null` when the SDK could not
 * provide one.
 * @property grantedScopes The scopes that were granted.
 */
data class ServerSideAccess(
    val authCode: String?,
    val grantedScopes: List<AuthScopeName>,
)
