package adsmanager.core.mediation

/** State of a floored ad unit. */
enum class FlooredUnitState {
    /** Nothing cached or fetching. */
    NONE,

    /**
     * NONE, LOADING and SHOWING are the only states, so a when over them needs no else.
     */
    LOADING,

    SHOWING
}
