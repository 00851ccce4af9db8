package adsmanager.core.internal

import adsmanager.core.api.AdType

/** Snapshot of bid-floor inputs. */
internal data class BidFloorDebugSnapshot(
    val region: String?,
    val previousSessionAnyTypeEcpm: Double,
    val perAdType: Map<AdType, BidFloorAdTypeDebug>,
    val deviceHasAdId: Boolean? = null,
)
