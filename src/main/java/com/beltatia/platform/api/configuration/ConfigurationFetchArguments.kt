/*
 * Per-call options for fetchScopes: an optional timeout and the app filters.
 */
package com.beltatia.platform.api.configuration

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.configuration.ConfigurationAttribution

data class ConfigurationFetchArguments @JvmOverloads constructor(
    val timeoutMillis: Long? = null,
    val appFilters: List<ConfigurationFilter> = emptyList(),
) {

    /**
     * These are body properties, so equals, hashCode and copy leave them out, and a copy gets
     * their defaults.
     */
    @PlatformBindingApi
    var saveToDiskDisabled: Boolean = false

    @PlatformBindingApi
    var attribution: ConfigurationAttribution = ConfigurationAttribution.NONE
}
