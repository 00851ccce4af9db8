package adsmanager.core.mediation

/** Load state of one ad unit inside [AdUnitLoader]. */
internal enum class AdUnitLoadState {
    IDLE,
    QUEUED,
    LOADING,
    READY,
    RETRY_WAIT;

    /** A load is queued or in flight. */
    val isLoadPending: Boolean
        get() = this == QUEUED || this == LOADING
}
