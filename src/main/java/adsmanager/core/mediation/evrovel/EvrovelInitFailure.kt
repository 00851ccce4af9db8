package adsmanager.core.mediation.evrovel

/** Why a Evrovel initialization attempt did not start. One value per cause, so a configured block that
 *  never started is visible, never silent. */
internal enum class EvrovelInitFailure(val value: String) {
    /** The `evrovel-max-adapter` module is not bundled, so the SDK cannot load. */
    MODULE_MISSING("module_missing"),

    /** Mediation is MAX but the config block is on with an empty appId. */
    NO_APP_ID("no_app_id"),

    /** Mediation is not MAX. The evrovel-max-adapter wrapper is MAX-only, so an enabled block against any
     *  other mediation is named explicitly instead of masquerading as a missing appId. */
    MEDIATION_NOT_SUPPORTED("mediation_not_supported"),

    /** The SDK's initialize call itself threw. */
    SDK_THREW("sdk_threw"),

    /** The adapter's initialization response was not valid. */
    INVALID_INIT_RESPONSE("invalid_init_response"),
}
