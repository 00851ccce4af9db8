/*
 * Banner statuses overall, for paying users and for first sessions, plus cache timeout and reload
 * interval in milliseconds.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class BannersConfig(
    val status: AdsStatus,
    val statusForPayingUsers: AdsStatus,
    val statusForFirstSession: AdsStatus,
    val cacheTimeoutInMilliseconds: Int,
    val timeBetweenReloadsInMilliseconds: Int
)
