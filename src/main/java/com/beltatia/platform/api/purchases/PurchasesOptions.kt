/*
 * Holds the settings for starting the purchases service: product configurations, an optional
 * initialization callback, custom metadata and the stores to use. The stores default to the native
 * store only.
 */
package com.beltatia.platform.api.purchases

import com.beltatia.platform.api.PlatformBindingApi

class PurchasesOptions @JvmOverloads constructor(
    internal val productConfigs: List<ProductConfiguration> = listOf(),
    internal val onInitialized: ((result: Any?) -> Unit)? = null,
    val customMetadata: Map<String, String> = mapOf(),
    val stores: Set<StoreType> = setOf(StoreType.NATIVE),
) {
    /**
     * Unlike the constructor values, debug and enabledServices stay mutable after construction.
     */
    @PlatformBindingApi
    public var debug: Boolean = false

    @PlatformBindingApi
    public var enabledServices: Set<String> = emptySet()
}
