/*
 * Lists the no-fill reasons for a view-attempt, each paired with the lowercase string that is
 * emitted as its reason value.
 */
package adsmanager.core.analytics

/**
 * Why a `view-attempt` ended without an ad being shown because nothing could be served.
 *
 * Emitted as `reason = value`.
 */
enum class NoFillReason(
    val value: String,
) {
    /** The SDK is not yet initialized. */
    NOT_INITIALIZED("not_initialized"),

    /** No cached ad is available for the requested ad type. */
    NO_CACHED_AD("no_cached_ad"),
    ;
}
