package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.accountrecovery.Provider

/**
 * Binding-facing names for [Provider][com.beltatia.platform.api.accountrecovery.Provider]
 * values, and the lookup from such a name back to its provider.
 */
@PlatformBindingApi
public object ProviderTypeBindingNames {
    public fun nameOf(provider: Provider<*>): String = ProviderTypes.toDisplayString(provider.type)

    /**
     * Returns the first provider whose display name equals name. A null or unknown name yields
     * null.
     */
    public fun providerOf(name: String?): Provider<*>? =
        Provider.entries.firstOrNull { nameOf(it) == name }
}
