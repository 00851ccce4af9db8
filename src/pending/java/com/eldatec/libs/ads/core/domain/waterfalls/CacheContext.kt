/*
 * Snapshot of one caching routine; the repository keeps one per ad type and waterfall type,
 * replacing older ones.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.Waterfall

data class CacheContext(
	val id: String,
	val waterfall: Waterfall,
	val timestampval: Long,
	val lastVisitedPosition: Int,
	// In progress or ended
	val status: CacheRoutineStatus,
	val source: WaterfallExecutionSource
)
