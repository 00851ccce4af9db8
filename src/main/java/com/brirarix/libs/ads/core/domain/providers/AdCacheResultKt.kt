/*
 * Maps a cache result to the forms used by analytics and waterfall events. Only a provider failure
 * gets the analytics label, and every other outcome gives an empty string. Only a success counts
 * as filled.
 */
@file:JvmName("AdCacheResultKt")

package com.brirarix.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess

import com.brirarix.libs.ads.core.domain.events.WaterfallExecutionResult

internal fun AdCacheResult.toAnalyticsString(): String =
    if (this is AdCacheResultProviderFail) "no-successful-bid" else ""

internal fun AdCacheResult.toWaterfallExecutionResult(): WaterfallExecutionResult =
    if (this is AdCacheResultSuccess) {
        // A success with no adsCached count is treated as one cached ad, so null becomes
        // Filled(1).
        WaterfallExecutionResult.Filled(adsCached ?: 1)
    } else {
        WaterfallExecutionResult.NotFilled
    }
