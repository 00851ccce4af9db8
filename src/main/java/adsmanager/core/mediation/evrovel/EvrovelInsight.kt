package adsmanager.core.mediation.evrovel

/** A Evrovel prediction for one auction slot. [floorPrice] is the floor the adapter suggests. */
internal data class EvrovelInsight(
    val floorPrice: Double,
)
