/*
 * Internal categories for why telemetry is discarded, from capping through failed flushes.
 */
package adsmanager.core.telemetry

internal enum class TelemetryDropReason {
    SERIES_CAP,
    TAG_REJECTED,
    SPOOL_FULL,
    SPOOL_EXPIRED,
    FLUSH_FAILED_PERMANENTLY,
}
