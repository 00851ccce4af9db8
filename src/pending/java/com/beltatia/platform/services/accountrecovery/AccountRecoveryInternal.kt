package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.accountrecovery.AccountRecovery
import com.beltatia.platform.api.accountrecovery.Provider

/**
 * Platform-internal binding surface for the account-recovery service. Carries the binding-only
 * members the public [AccountRecovery] contract does not expose.
 */
@PlatformBindingApi
public interface AccountRecoveryInternal : AccountRecovery {

    /** Returns the providers served by this service. */
    public fun getServedProviders(): List<Provider<*>>

    /** Loads the associated providers for the current user. */
    public fun loadAssociatedProvidersForBinding(completion: Completion<List<Provider<*>>>?)

    /** Associates the current user with a provider account. */
    public fun associateAccountForBinding(provider: Provider<*>, completion: Completion<Unit>?)

    /** Logs the current user in with a provider. */
    public fun loginForBinding(provider: Provider<*>, completion: Completion<Unit>?)

    /** Reconciles the registered providers with the given providers. */
    public fun reconcileProvidersForBinding(providers: List<Provider<*>>)
}
