package adsmanager.core.internal

import adsmanager.core.api.AdType

/**
 * A single load-lifecycle transition for one ad unit.
 */
data class LoadEvent(
    val adType: AdType,
    val adUnitId: String,
    /** Name of the transition. */
    val transition: String,
    /** Transition-specific payload. */
    val detail: String = "",
)
