/*
 * Immutable settings for native ads, with a fallback instance that keeps native ads switched off
 * for all sessions.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class NativesConfig(
    val status: AdsStatus,
    val statusForFirstSession: AdsStatus,
    val cacheTimeoutInMilliseconds: Int,
    val maxWaitForViewCloseInMilliseconds: Long,
    val adsToCache: Int,
    val sdkMode: SdkMode
) {
    companion object {
        /**
         * The getter builds a new instance on every read, with a one-minute cache timeout, a
         * 300000 ms close wait, one cached ad and mediation mode.
         */
        val defaultConfig: NativesConfig
            get() =
                NativesConfig(
                    status = AdsStatus.INACTIVE,
                    statusForFirstSession = AdsStatus.INACTIVE,
                    cacheTimeoutInMilliseconds = 60 * 1000,
                    maxWaitForViewCloseInMilliseconds = 300 * 1000,
                    adsToCache = 1,
                    sdkMode = SdkMode.MEDIATION
                )
    }
}
