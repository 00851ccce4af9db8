package adsmanager.core.telemetry

/**
 * Canonical allowed keys for telemetry tags to keep cardinality bounded.
 */
object TelemetryTagKeys {
    /**
     * Lowercase snake_case, so each key already passes the character filter in
     * TelemetryTags.value.
     */
    const val AD_NETWORK = "ad_network"
    const val AD_TYPE = "ad_type"
    const val FAILURE_REASON = "failure_reason"
    const val REASON = "reason"
    const val PLACEMENT_AD_TYPE = "placement_ad_type"
    const val ERROR_CODE = "error_code"
    const val IS_SKIP = "is_skip"
    const val CONFIG_SOURCE = "config_source"
}
