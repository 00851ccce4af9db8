/*
 * Holds an app's ids and SDK details, and resolves placement ids by walking the realTimeBidding
 * providers down to their placement setups.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.infrastructure.log.AdsLog

/**
 * SDK appConfig
 */
data class AppConfig(
    val companyId: String,
    val appId: String,
    val sdkProvider: String,
    val sdkVersion: String,
    val realTimeBidding: RealTimeBidding
) {

    /**
     * Returns the first matching placement id in provider-list order, so with duplicates the
     * earliest wins; it gives null, and logs a warning, when nothing matches.
     */
    fun placementIdFor(providerId: String, adType: AdType): String? {
        return realTimeBidding.providers.filter { it.providerId == providerId }
            .flatMap { it.providerSetup.placements }
            .filter { it.mediaType == adType }
            .map { it.placementId }
            .firstOrNull()
            .also {
                if (it == null) {
                    AdsLog.w("AppConfig", "Can't get placement for $providerId - $adType")
                }
            }
    }

    /**
     * With duplicate media types, toMap keeps the last pair, unlike placementIdFor; an unknown
     * provider gives an empty map.
     */
    fun placementsFor(providerId: String) = realTimeBidding.providers.filter { it.providerId == providerId }
        .flatMap { it.providerSetup.placements }
        .map { it.mediaType to it.placementId }
        .toMap()

    fun isRtbEnabled() = realTimeBidding.enabled
}
