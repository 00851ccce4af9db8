/*
 * Outcomes a Meta ad-revenue sink returns for one impression, telling a sent event apart from the
 * two skip cases.
 */
package adsmanager.core.analytics

internal enum class MetaSendResult {
    /** An `AdImpression` event was passed to Meta's logging call. */
    SENT,

    /** Meta is unavailable to this app/run (for example, its SDK is not usable). */
    UNAVAILABLE,

    /** The Meta SDK is not fully initialized, so this impression was not sent. */
    NOT_INITIALIZED,
}
