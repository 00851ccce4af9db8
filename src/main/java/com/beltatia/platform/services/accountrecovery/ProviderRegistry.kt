package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.accountrecovery.Provider
import com.beltatia.platform.api.accountrecovery.ProviderCredential

import java.util.concurrent.ConcurrentHashMap

/**
 * Maps each [ProviderType] to the [LoginProviding] implementation that logs in and logs out for it.
 * A provider not registered is neither logged in nor logged out.
 */
class ProviderRegistry {
    /**
     * A concurrent map, so registration and lookup may run on different threads. Its own iteration
     * order is never relied on; getAll orders by ProviderTypes.all().
     */
    internal val providers = ConcurrentHashMap<ProviderType, LoginProviding<*>>()

    /**
     * Registers [provider] as the implementation for the backend [key] (which pins its credential
     * type), re-keyed to [ProviderType] for lookup.
     */
    fun <C : ProviderCredential> register(provider: LoginProviding<C>, key: Provider<out C>) {
        // A later registration for the same type replaces the earlier one. Two keys sharing a type
        // share one slot, which the typed lookup's cast depends on not happening.
        providers[key.type] = provider
    }

    /** The implementation for [type], or null when no provider is registered for it. */
    fun provider(type: ProviderType): LoginProviding<*>? = providers[type]

    /**
     * The implementation for [key], typed. The cast holds because [register] stores each provider
     * under the type of the key that pins its credential type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <C : ProviderCredential> provider(key: Provider<out C>): LoginProviding<C>? =
        providers[key.type] as LoginProviding<C>?

    /** Every registered `(type, provider)` pair, in canonical order. */
    val all: List<Pair<ProviderType, LoginProviding<*>>> get() =
        ProviderTypes.all().mapNotNull { type -> providers[type]?.let { type to it } }

    /** The registered types, in canonical order. */
    val registeredTypes: List<ProviderType> get() = all.map { it.first }
}
