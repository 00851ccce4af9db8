package adsmanager.core.mediation.evrovel

import adsmanager.core.api.AdType
import adsmanager.core.configuration.EvrovelOptimizationType

import android.content.Context

/**
 * Bridge to the Evrovel SDK. `:core` never implements it; the implementation is provided by the
 * `evrovel-max-adapter` module and discovered at runtime (see [EvrovelController]).
 */
internal interface IEvrovelSdk {

    /**
     * Initializes the Evrovel SDK with the Evrovel [appId] and the configured [optimizationType].
     * [onResult] receives the initialization outcome.
     */
    fun initialize(
        context: Context,
        appId: String,
        optimizationType: EvrovelOptimizationType,
        hasUserConsent: Boolean,
        onResult: (EvrovelInitResult) -> Unit,
    )

    /** Applies or revokes the combined consent / doNotSell state. */
    fun setUserConsent(hasUserConsent: Boolean)

    /** Requests a floor insight for one ad unit; [onInsight] receives the insight, if any. */
    fun requestInsight(adType: AdType, adUnitId: String, onInsight: (EvrovelInsight?) -> Unit)

    /** Delay, in ms, before retrying a failed load on [adUnitId]. */
    fun retryDelayMs(adUnitId: String): Long

    /** Call once a load's floor is known; [byInsight] tells whether it came from an insight. */
    fun onLoadPriced(adUnitId: String, byInsight: Boolean)

    /** Global track cooldown length, in ms. */
    val globalTrackCooldownMs: Long

    /** Delay, in ms, before the backfill track. */
    val backfillTrackDelayMs: Long

    /** First-response timeout, in ms, for the given ad type. */
    fun firstResponseTimeoutMs(adType: AdType): Long

    /** Version of the underlying Evrovel SDK. */
    val sdkVersion: String
}
