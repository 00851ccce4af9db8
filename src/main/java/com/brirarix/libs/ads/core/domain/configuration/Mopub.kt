package com.brirarix.libs.ads.core.domain.configuration

/**
 * Unlike MoPubConfig, carries just a unit id and implements no AdsProviderConfig.
 */
data class Mopub(val unitId: UnitId)
