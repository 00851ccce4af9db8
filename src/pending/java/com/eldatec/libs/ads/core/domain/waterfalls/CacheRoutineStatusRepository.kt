package com.eldatec.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

// Repository used to know which caching routines are currently running and the ones that have already finished
class CacheRoutineStatusRepository {

	private val cacheRoutineStatus: MutableMap<WaterfallKey, CacheContext> = mutableMapOf()

	/**
	 * A later put with the same adType and waterfall type replaces the earlier context, so only
	 * the latest routine is kept.
	 */
	fun put(cacheContext: CacheContext) {
		val key = WaterfallKey(cacheContext.waterfall.adType, cacheContext.waterfall.waterfallType())

		this.cacheRoutineStatus[key] = cacheContext
	}

	/**
	 * Returns null when no routine was recorded for that pair.
	 */
	fun get(adType: AdType, waterfallType: WaterfallType): CacheContext? = this.cacheRoutineStatus[
		WaterfallKey(
			adType,
			waterfallType
		)
	]
}
