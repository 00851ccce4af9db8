package p.haeg.adnetworks

/**
 * Categories of the engine's logs and of the message types a WebView's script sends. Written from
 * its callers.
 */
enum class LogCategory {
    TAG_DEBUG,
    INTEGRATION_DASHBOARD_INFO,
    DEBUG,
    FILE_CORRUPTED,
    AD_VITALS,
    SDK_ANR,
    APP_ANR,
    PIMP,
    SDK_EXCEPTION,
    /** A report by the user (AdReportHandler). */
    RBU,
}
