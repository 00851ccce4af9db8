package adsmanager.core.mediation.mibefen

/**
 * The session state of the App Harbr vertical.
 *
 * @param value The string form of the state.
 */
internal enum class MibeFenSessionState(val value: String) {
    /** App Harbr is disabled. */
    DISABLED("disabled"),

    /** The App Harbr module is not bundled. */
    MODULE_MISSING("module_missing"),

    /** No App Harbr key is configured. */
    KEY_MISSING("key_missing"),

    /** The configured mediation is not supported by App Harbr. */
    MEDIATION_UNSUPPORTED("mediation_unsupported"),

    /** The App Harbr SDK is initialized. */
    INITIALIZED("initialized"),

    /** The App Harbr SDK init has not completed yet. */
    INIT_PENDING("init_pending"),

    /** The App Harbr SDK init reported failure. */
    INIT_FAILED("init_failed"),
}
