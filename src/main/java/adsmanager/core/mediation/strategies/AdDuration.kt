package adsmanager.core.mediation.strategies

/**
 * The resolved duration (seconds) for one ad-network × ad-type, plus whether it came from the
 * configured duration table ([fromTable] = true) or fell back to a default.
 */
internal data class AdDuration(val seconds: Double, val fromTable: Boolean)
