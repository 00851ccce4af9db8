/*
 * Message strings for HyprMX provider failures: failed or missing initialization, failed ad
 * caching, invalid configuration, and banners that cannot show.
 */
package com.brirarix.libs.ads.adnets.hyprmx

internal const val PROVIDER_FAILED_INITIALIZATION = "Provider failed to initialize"
internal const val PROVIDER_NOT_INITIALIZED = "Provider not initialized"
internal const val FAILED_TO_CACHE_AD = "Failed to cache ad"
internal const val CONFIGURATION_INVALID = "HyprMX configuration is not valid"
internal const val BANNER_CANNOT_BE_SHOWN = "Banner are not be shown"
