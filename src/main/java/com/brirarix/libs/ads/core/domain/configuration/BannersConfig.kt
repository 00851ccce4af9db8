/*
 * Holds banner ad settings: four status switches, three timings in milliseconds and an SDK mode,
 * with a companion factory that supplies a fallback configuration.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class BannersConfig(
    val status: AdsStatus,
    val statusForPayingUsers: AdsStatus,
    val statusForFirstSession: AdsStatus,
    val ignoreStopRotation: AdsStatus,
    val cacheTimeoutInMilliseconds: Int,
    val timeBetweenReloadsInMilliseconds: Int,
    val auctionWaitTimeoutInMilliseconds: Int,
    val sdkMode: SdkMode
) {
    companion object {
        /**
         * Fallback values: every status INACTIVE, cache kept 60 s, reloads every 30 s, auction
         * waits 5 s, mediation mode.
         */
        fun getDefaultConfig(): BannersConfig = BannersConfig(
                status = AdsStatus.INACTIVE,
                statusForPayingUsers = AdsStatus.INACTIVE,
                statusForFirstSession = AdsStatus.INACTIVE,
                ignoreStopRotation = AdsStatus.INACTIVE,
                cacheTimeoutInMilliseconds = 60_000,
                timeBetweenReloadsInMilliseconds = 30_000,
                auctionWaitTimeoutInMilliseconds = 5_000,
                sdkMode = SdkMode.MEDIATION
        )
    }
}
