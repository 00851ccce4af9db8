/*
 * Successful merge outcome carrying merged waterfall entries and, separately, merged fallback
 * entries.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

internal class MergeWaterfallResultSuccess(val waterfallEntries: MergedCachedEntries, val fallbackEntries: MergedCachedEntries) : MergeWaterfallResult
