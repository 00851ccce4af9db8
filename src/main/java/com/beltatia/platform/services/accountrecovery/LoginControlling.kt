/*
 * Declares per-provider login and account operations, each keyed by a ProviderType or a typed
 * Provider key. Status checks return values directly. Login, association, lookup and provider-list
 * calls return nothing and report through completion, success or failure callbacks. Account calls
 * fail with PlatformAccountFailure, while login failures arrive as ProviderLoginError inside an
 * Outcome.
 */
package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.Provider
import com.beltatia.platform.api.accountrecovery.ProviderLoginError
import com.beltatia.platform.api.accountrecovery.ProviderCredential
import com.beltatia.platform.services.authentication.PlayerAccount

interface LoginControlling {
    fun isEnabled(type: ProviderType): Boolean
    fun isAssociated(type: ProviderType): Boolean
    fun isLoggedIn(type: ProviderType): Boolean

    fun isWaitingLoginResponse(type: ProviderType): Boolean

    fun logOut(type: ProviderType): Boolean

    fun userId(type: ProviderType): String?

    fun <C : ProviderCredential> login(key: Provider<C>, completion: (Outcome<C, ProviderLoginError>) -> Unit)

    /**
     * Untyped login: the credential is out-projected, so callers receive some ProviderCredential
     * subtype and must check its type themselves.
     */
    fun login(type: ProviderType, completion: (Outcome<out ProviderCredential, ProviderLoginError>) -> Unit)

    /**
     * The reconciled callback defaults to null, so callers may leave it out.
     */
    fun associateAccount(
        account: PlayerAccount,
        type: ProviderType,
        success: (associated: List<ProviderTypeValue>) -> Unit,
        failure: (PlatformAccountFailure) -> Unit,
        reconciled: ((providers: List<AssociatedProvider>) -> Unit)? = null
    )
    fun disassociateAccount(account: PlayerAccount, type: ProviderType, success: () -> Unit, failure: (PlatformAccountFailure) -> Unit)
    fun loadAssociatedProviders(
        account: PlayerAccount,
        shouldUpdateProvidersState: Boolean,
        success: (associated: List<ProviderTypeValue>) -> Unit,
        failure: (PlatformAccountFailure) -> Unit,
        reconciled: ((providers: List<AssociatedProvider>) -> Unit)? = null
    )
    fun getAccount(type: ProviderType, success: (lookup: AccountLookup) -> Unit, failure: (PlatformAccountFailure) -> Unit)
    fun updateProviderStorage(storage: ProviderStorage)

    val registeredTypes: List<ProviderType>
    fun updateProvidersState(associatedProviders: List<AssociatedProvider>?)
}
