/*
 * Error codes each carrying a source string that groups them, so several codes share one source
 * value.
 */
package adsmanager.core.telemetry

enum class TelemetryErrorCode(val source: String) {
    INVALID_PLAYER_ID_INIT("init"),
    INVALID_PLAYER_ID_UPDATE("init"),
    CONFIG_DECODE_FAILED("config"),
    CONFIG_API_RESPONSE_ERROR("config"),
    /**
     * These five codes all report the same mediation source.
     */
    WEBVIEW_PRELOAD_FAILED("mediation"),
    MAX_CONFIG_MISSING("mediation"),
    LEVELPLAY_CONFIG_MISSING("mediation"),
    APS_INIT_FAILED("mediation"),
    MIBEFEN_INIT_FAILED("mediation"),
    /**
     * These three codes all report the analytics source.
     */
    SINGULAR_REVENUE_FAILED("analytics"),
    FIREBASE_IMPRESSION_FAILED("analytics"),
    META_REVENUE_FAILED("analytics"),
}
