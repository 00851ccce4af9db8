package adsmanager.core.mediation.evrovel

/**
 * Which path set a floor:
 *
 * - [EVROVEL] — a priced `Insight` arrived in time and set the floor.
 * - [EVROVEL_UNPRICED] — an `Insight` arrived in time but carried no floor. Kept distinct so "Evrovel
 *   answered" never hides "Evrovel had no floor to give".
 * - [FALLBACK] — no in-time `Insight` from Evrovel at all.
 * - [NONE] — no floor source applied to the request.
 */
internal enum class EvrovelFloorSource(val value: String) {
    EVROVEL("evrovel"),
    /**
     * An Insight that arrives without a floor maps here, not to FALLBACK, because Evrovel did
     * answer.
     */
    EVROVEL_UNPRICED("evrovel_unpriced"),
    FALLBACK("fallback"),
    NONE("none"),
}
