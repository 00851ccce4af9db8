/*
 * Describes one login provider typed by its credential C. Of its properties, only isAssociated is
 * writable, and extraRequestFields defaults to a success holding an empty map.
 */
package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.ProviderCredential

interface LoginProviding<C : ProviderCredential> {
    val type: ProviderType
    val providerName: String

    val isEnabled: Boolean
    val userId: String?
    val token: String?
    var isAssociated: Boolean
    val isLoggedIn: Boolean
    val isWaitingLoginResponse: Boolean
    val loggedInSession: ProviderSession?
    fun cachedCredential(token: String, userId: String? = this.userId): C?
    fun extraRequestFields(): Outcome<Map<String, String>, ProviderRequestFieldFailure> = Outcome.Success(emptyMap())
    fun logOut(): Boolean

    /**
     * The default body is empty, so providers that never use storage need not override it.
     */
    fun useStorage(storage: ProviderStorage) {}

    fun login(completion: (Outcome<C, LoginProviderFailure>) -> Unit)
}
