package com.beltatia.platform.api.configuration

/**
 * Where a scope comes from; [wireName] is the name used in logs, errors and the bindings.
 */
enum class ConfigSource(val wireName: String) {
    REMOTE("Remote"),
    DISK_CACHE("DiskCache"),
    BUNDLED_ASSETS("BundledAssets");

    companion object {
        /** The order in which the sources are asked. */
        val defaultPrecedence: List<ConfigSource> = listOf(REMOTE, DISK_CACHE, BUNDLED_ASSETS)

        /** Null for a name no source carries. */
        fun fromWireName(wireName: String): ConfigSource? = entries.firstOrNull { it.wireName == wireName }
    }
}
