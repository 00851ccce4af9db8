package adsmanager.core.mediation.evrovel

/** How the `Insight` wait resolved before the bid request was allowed out. */
internal enum class EvrovelInsightResult(val value: String) {
    /** An `Insight` with a floor arrived in time. */
    PRICED("priced"),

    /** An `Insight` arrived in time but carried no floor: "Evrovel had no signal", not an error. */
    UNPRICED("unpriced"),

    /** No `Insight` was delivered. */
    NO_INSIGHT("no_insight"),

    /** The wait ran out before an `Insight` arrived. */
    TIMEOUT("timeout"),
}
