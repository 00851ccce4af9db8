package adsmanager.core.configuration

/** Upper bound for idle seconds. */
const val MAX_IDLE_SECONDS = 86_400

/**
 * Default-constructed instance whose field defaults serve as the idle fallback values.
 */
internal val IDLE_DEFAULTS = InterstitialPlacementConfig()

/** Returns [value] if it is finite and non-negative, else 1.0. */
internal fun sanitizeScoreMultiplier(value: Double): Double =
    if (!value.isFinite() || value < 0) 1.0 else value

/** Returns [value] if it is finite and positive, else 1.0. */
internal fun sanitizeStrategyWeight(value: Double): Double =
    if (!value.isFinite() || value <= 0) 1.0 else value
