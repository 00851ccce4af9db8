/*
 * Interstitial status for all, paying and first-session users, plus cache timeout and retries,
 * minimum interval and per-session impression cap.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class InterstitialsConfig(
    val status: AdsStatus,
    val statusForPayingUsers: AdsStatus,
    val statusForFirstSession: AdsStatus,
    val cacheTimeoutInMilliseconds: Int,
    val minIntervalInMilliseconds: Int,
    val maxImpressionsPerSession: Int,
    val cacheMaxRetries: Int
)
