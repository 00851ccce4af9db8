/*
 * Rewarded video statuses per user group, plus cache timeout and retry limit.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class RewardedVideosConfig(
    val status: AdsStatus,
    val statusForPayingUsers: AdsStatus,
    val statusForFirstSession: AdsStatus,
    val cacheTimeoutInMilliseconds: Int,
    val cacheMaxRetries: Int
)
