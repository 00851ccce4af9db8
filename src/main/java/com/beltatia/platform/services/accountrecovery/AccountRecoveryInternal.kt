package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.accountrecovery.AccountAssociationError
import com.beltatia.platform.api.accountrecovery.ProviderAssociationLoadError
import com.beltatia.platform.api.accountrecovery.ProviderLoginError
import com.beltatia.platform.api.accountrecovery.AccountRecovery
import com.beltatia.platform.api.accountrecovery.Provider

/**
 * Platform-internal binding surface for the account-recovery service. Carries the binding-only
 * members the public [AccountRecovery] contract does not expose.
 */
@PlatformBindingApi
public interface AccountRecoveryInternal : AccountRecovery {

    /** Returns the providers served by this service. */
    public val servedProviders: List<Provider<*>>

    /** Loads the associated providers for the current user. */
    public fun loadAssociatedProvidersForBinding(completion: (Outcome<List<ProviderBindingAssociation>, ProviderAssociationLoadError>) -> Unit)

    /** Associates the current user with a provider account. */
    public fun associateAccountForBinding(provider: Provider<*>, completion: (Outcome<List<ProviderBindingAssociation>, AccountAssociationError>) -> Unit)

    /** Logs the current user in with a provider. */
    public fun loginForBinding(provider: Provider<*>, completion: (Outcome<ProviderBindingCredential, ProviderLoginError>) -> Unit)

    /** Reconciles the registered providers with the given providers. */
    public fun reconcileProvidersForBinding(providers: List<ProviderBindingAssociation>)
}
