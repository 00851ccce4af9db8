package adsmanager.core.internal

/** Resolved banner load-time floor plus the ECPM and base that produced it. */
data class BannerBidFloor(val bidFloor: Double, val baseEcpm: Double, val base: BannerFloorBase)
