/*
 * Two states of a caching routine: still running, or already finished.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

enum class CacheRoutineStatus {
	running,
	finished,
}
