/*
 * Immutable rewarded-video settings: activation status for all, paying and first-session users,
 * cache timeout and retries, view-close wait, and SDK mode.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class RewardedVideosConfig(
        val status: AdsStatus,
        val statusForPayingUsers: AdsStatus,
        val statusForFirstSession: AdsStatus,
        val cacheTimeoutInMilliseconds: Int,
        val cacheMaxRetries: Int,
        val maxWaitForViewCloseInMilliseconds: Long,
        val sdkMode: SdkMode
) {
    companion object {
        /**
         * Fallback with all three statuses INACTIVE, zero cache retries, a 60000 ms cache timeout,
         * a 120000 ms view-close wait and MEDIATION mode.
         */
        fun getDefaultConfig(): RewardedVideosConfig {
            return RewardedVideosConfig(
                    status = AdsStatus.INACTIVE,
                    statusForPayingUsers = AdsStatus.INACTIVE,
                    statusForFirstSession = AdsStatus.INACTIVE,
                    cacheTimeoutInMilliseconds = 60000,
                    cacheMaxRetries = 0,
                    maxWaitForViewCloseInMilliseconds = 120000,
                    sdkMode = SdkMode.MEDIATION
            )
        }
    }
}
