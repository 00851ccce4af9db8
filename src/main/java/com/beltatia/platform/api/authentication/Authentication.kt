/*
 * Declares authentication operations that report through optional completion callbacks carrying an
 * Outcome of success or a specific error type. It also exposes an event of authentication results
 * and a synchronous status check. Only the remote account switch narrows its error to
 * AccountSwitchError.
 */
package com.beltatia.platform.api.authentication

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome

interface Authentication {
    /**
     * Authenticates to the Topaz server asynchronously.
     *
     * @param accountId the account ID to use
     * @param securityToken the account's security token
     * @param completion a completion handler which will be given the outcome
     */
    fun authenticate(accountId: String? = null, securityToken: String? = null, completion: ((Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit)?)

    /**
     * Passes null for both credentials, and unlike the full form it requires a non-null
     * completion.
     */
    fun authenticate(completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit) {
        authenticate(accountId = null, securityToken = null, completion = completion)
    }

    /**
     * Its error type is CreateOrAuthenticateError, which both AccountCreationError and
     * AccountAuthenticationError implement.
     */
    fun createOrAuthenticate(completion: ((Outcome<AuthenticationSuccess, CreateOrAuthenticateError>) -> Unit)?)

    /**
     * The state of the authentication status for subscription.
     */
    val authenticationResultEvent: Event<Outcome<AuthenticationSuccess, AuthenticationError>>

    val isAuthenticated: Boolean

    /**
     * Takes no security token, unlike the remote switch, and reports the general
     * AuthenticationError.
     */
    fun switchToLocalAccount(accountId: String,  completion: ((Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit)?)

    fun switchToRemoteAccount(accountId: String, securityToken: String, completion: ((Outcome<AuthenticationSuccess, AuthenticationError.AccountSwitchError>) -> Unit)?)
}
