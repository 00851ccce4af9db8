/*
 * Extends the public Authentication contract with the operations the platform itself calls:
 * reading and replacing the current player account, exposing the authentication status, and
 * publishing events for account adoption and account updates. Account creation and stored-account
 * authentication report through completion callbacks, and an account switch is either adopted from
 * a given source or recorded as failed.
 */
package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.authentication.Authentication
import com.beltatia.platform.api.authentication.AuthenticationError
import com.beltatia.platform.api.authentication.AuthenticationSuccess

/** Internal authentication operations used by the platform. */
@PlatformBindingApi
interface AuthenticationInternal : Authentication {
    val account: PlayerAccount?

    fun loadCurrentAccount(): PlayerAccount?

    fun updateCurrentAccount(newAccount: PlayerAccount)

    val authenticationStatus: AuthenticationStatus

    val accountAdopted: Event<AccountAdoption>

    val currentPlayerAccountUpdated: Event<PlayerAccount>

    /**
     * The result arrives later through completion as an Outcome of success or AuthenticationError,
     * not as a return value.
     */
    fun create(
        completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit
    )

    /**
     * oldAccountId is nullable, so a failed switch can be recorded even when there is no previous
     * account identifier.
     */
    fun recordAccountSwitchFailed(
        statusCode: Int,
        source: AccountSwitchSource,
        newAccountId: String,
        oldAccountId: String?
    )

    fun adoptAccount(
        account: PlayerAccount,
        source: AccountSwitchSource,
        oldAccountIdOverride: String?,
        associatedProviders: List<ProviderUserInfo>?
    )

    fun authenticateStoredAccount(completion: (Outcome<AuthenticationSuccess, AuthenticationError>) -> Unit)
}
