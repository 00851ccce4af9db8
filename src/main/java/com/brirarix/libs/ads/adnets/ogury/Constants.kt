/*
 * Shared message texts for this package, naming setup conditions that were not met and banner
 * operations that cannot be performed.
 */
package com.brirarix.libs.ads.adnets.ogury

const val PROVIDER_NOT_INITIALIZED = "Provider not initialized"
const val ASSET_KEY_IS_NOT_DEFINED = "AssetKey value was not defined in the configuration"
const val BANNERS_CANNOT_BE_CACHED = "Banners cannot be cached"
const val BANNERS_CANNOT_BE_SHOWN = "Banners cannot be shown"
