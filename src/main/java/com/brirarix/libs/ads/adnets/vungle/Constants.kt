/*
 * Fixed message strings for the Vungle ad-network package, naming the not-initialized and
 * banners-unsupported states.
 */
package com.brirarix.libs.ads.adnets.vungle

internal const val PROVIDER_NOT_INITIALIZED = "Provider not initialized"
internal const val VUNGLE_NOT_INITIALIZED = "vungle is not yet initialized"
internal const val BANNERS_NOT_SUPPORTED = "BannersNotSupported"
