/*
 * Builds an AppConfig with blank strings and bidding disabled with no providers, so placement
 * lookups return null or an empty map.
 */
@file:JvmName("AppConfigKt")

package com.eldatec.libs.ads.core.domain.auctions

fun emptyAppConfig() = AppConfig(
    companyId = "",
    appId = "",
    sdkProvider = "",
    sdkVersion = "",
    realTimeBidding = RealTimeBidding(
        enabled = false,
        providers = emptyList()
    )
)
