/*
 * Holds the interstitial ad settings as one immutable value. The companion supplies a fallback in
 * which all three ad statuses are INACTIVE.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class InterstitialsConfig(
    val status: AdsStatus,
    val statusForPayingUsers: AdsStatus,
    val statusForFirstSession: AdsStatus,
    val cacheTimeoutInMilliseconds: Int,
    val minIntervalInMilliseconds: Int,
    val maxImpressionsPerSession: Int,
    val cacheMaxRetries: Int,
    val maxWaitForViewCloseInMilliseconds: Long,
    val sdkMode: SdkMode,
) {
    companion object {
        /**
         * Each call builds a new instance. 60 * 1000 gives a 60000 ms cache timeout, 5 * 1000
         * gives a 5000 ms minimum interval, and the view-close wait is 60000 as a Long.
         */
        fun getDefaultConfig() = InterstitialsConfig(
            status = AdsStatus.INACTIVE,
            statusForPayingUsers = AdsStatus.INACTIVE,
            statusForFirstSession = AdsStatus.INACTIVE,
            cacheTimeoutInMilliseconds = 60 * 1000,
            minIntervalInMilliseconds = 5 * 1000,
            maxImpressionsPerSession = 100,
            cacheMaxRetries = 0,
            maxWaitForViewCloseInMilliseconds = 60 * 1000L,
            sdkMode = SdkMode.MEDIATION
        )
    }
}
