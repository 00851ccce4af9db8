/*
 * Bridges the Evrovel plugin to the ads manager. initialize sets logging, consent and optimization
 * type, starts the plugin through EvrovelMediationAdapter, and copies the applied track timings
 * into EvrovelState. requestInsight fetches a per-format insight for each ad unit, guarded by a
 * per-unit generation counter. onLoadPriced then moves the latest answer into pricing, which
 * EvrovelMaxReporter reads on the next request. The timing getters read the same shared fields, so
 * they return 0 until a config has been applied.
 */
package adsmanager.network.evrovel.max

import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.EvrovelOptimizationType
import adsmanager.core.mediation.evrovel.IEvrovelSdk
import adsmanager.core.mediation.evrovel.EvrovelInitFailure
import adsmanager.core.mediation.evrovel.EvrovelInitResult
import adsmanager.core.mediation.evrovel.EvrovelInsight
import adsmanager.core.utils.WildLogger

import android.content.Context

import com.applovin.mediation.adapters.EvrovelMediationAdapter
import com.evrovel.sdk.EvrovelPlugin

import kotlin.math.min

/**
 * Native Evrovel bridge. Per-unit request state is kept in [EvrovelState].
 */
internal class EvrovelSdk : IEvrovelSdk {

    override fun initialize(
        context: Context,
        appId: String,
        optimizationType: EvrovelOptimizationType,
        hasUserConsent: Boolean,
        onResult: (EvrovelInitResult) -> Unit,
    ) {
        // Plugin logging follows whether WildLogger accepts DEBUG at the moment init runs; later
        // log-level changes are not passed on.
        EvrovelPlugin.EnableLogging(WildLogger.isLoggable(LogLevel.DEBUG))
        EvrovelPlugin.SetHasUserConsent(hasUserConsent)
        val nativeType = when (optimizationType) {
            EvrovelOptimizationType.OPTIMIZED -> EvrovelPlugin.OptimizationType.Optimized
            EvrovelOptimizationType.NOT_OPTIMIZED -> EvrovelPlugin.OptimizationType.NotOptimized
        }
        // Config outcomes reach onResult from inside this callback, while a missing plugin
        // instance is reported directly below, so a Failed result can come from either path.
        val plugin = EvrovelMediationAdapter.InitWithAppId(
            context.applicationContext, appId, nativeType,
        ) { config ->
            // The plugin hands over the init configuration it applied (the served one, else its
            // cached one); none means there was no usable init response.
            when (config) {
                null -> onResult(
                    EvrovelInitResult.Failed(EvrovelInitFailure.INVALID_INIT_RESPONSE, "no init configuration"),
                )
                else -> {
                    // The track timings (ms) the init applied, read from EvrovelState by the load path.
                    EvrovelState.firstResponseTimeoutInterstitialMs = config._firstResponseTimeoutInterstitialInMs.toLong()
                    EvrovelState.firstResponseTimeoutRewardedMs = config._firstResponseTimeoutRewardedInMs.toLong()
                    EvrovelState.globalTrackCooldownMs = config._globalTrackCooldownInMs.toLong()
                    EvrovelState.backfillTrackDelayMs = config._backfillTrackDelayInMs.toLong()
                    // A missing nuid still yields Ready rather than a failure.
                    onResult(EvrovelInitResult.Ready(config._nuid ?: ""))
                }
            }
        }
        if (plugin == null) {
            onResult(EvrovelInitResult.Failed(EvrovelInitFailure.SDK_THREW, "InitWithAppId returned no plugin instance"))
            return
        }
        // started is set only when a plugin instance exists, regardless of whether the config
        // callback has reported yet.
        EvrovelState.started = true
    }

    override fun requestInsight(
        adType: AdType,
        adUnitId: String,
        onInsight: (EvrovelInsight?) -> Unit,
    ) {
        // Evrovel insight kind: 8 for rewarded, 4 for interstitial.
        val nativeAdType = if (adType == AdType.REWARDED) 8 else 4
        // merge starts a unit at 1 and adds 1 on each request or forget; for example, two requests
        // then a forget give 1, 2, 3. The callback compares against the value captured here.
        // Clearing answered keeps onLoadPriced from using the previous request's insight.
        val generation = EvrovelState.requestGeneration.merge(adUnitId, 1) { a, b -> a + b }!!
        EvrovelState.answered.remove(adUnitId)
        // The unit's last stored insight is passed back to the plugin; it is null on the first
        // request and after forget.
        EvrovelMediationAdapter.GetInsights(
            nativeAdType, EvrovelState.insights[adUnitId],
        ) { insights ->
            // Drop answers that belong to an older request for this unit.
            if (EvrovelState.requestGeneration[adUnitId] != generation) return@GetInsights
            // Reading the per-format field is wrapped so that an exception from the plugin object
            // is logged and treated as no insight.
            val raw = try {
                if (nativeAdType == 8) {
                    insights?._rewarded
                } else {
                    insights?._interstitial
                }
            } catch (t: Throwable) {
                WildLogger.log("[Load] Evrovel insight could not be read", LogLevel.ERROR, t)
                null
            }
            if (raw == null) {
                onInsight(null)
                return@GetInsights
            }
            // A usable answer is kept twice: insights feeds the next GetInsights call and
            // retryDelayMs, while answered waits for onLoadPriced.
            EvrovelState.insights[adUnitId] = raw
            EvrovelState.answered[adUnitId] = raw
            onInsight(EvrovelInsight(raw._floorPrice))
        }
    }

    override fun onLoadPriced(adUnitId: String, byInsight: Boolean) {
        // The answer is consumed in either case, so a second call with no new insight in between
        // clears pricing even when byInsight is true.
        val latest = EvrovelState.answered.remove(adUnitId)
        if (byInsight && latest != null) {
            EvrovelState.pricing[adUnitId] = latest
        } else {
            EvrovelState.pricing.remove(adUnitId)
        }
    }

    override fun retryDelayMs(adUnitId: String): Long {
        // The unconsumed answer is preferred over the stored insight; both may be null, and null
        // is passed to the adapter as is.
        val insight = EvrovelState.answered[adUnitId] ?: EvrovelState.insights[adUnitId]
        val delayInSeconds = EvrovelMediationAdapter.GetRetryDelayInSeconds(insight, adUnitId)
        // Non-finite or non-positive seconds mean no delay. Other values are capped at one hour;
        // for example, 2.5 becomes 2500 ms and 7200 becomes 3600000 ms.
        if (!delayInSeconds.isFinite() || delayInSeconds <= 0f) return 0L
        return (min(delayInSeconds, 3600f) * 1000).toLong()
    }

    override fun setUserConsent(hasUserConsent: Boolean) {
        EvrovelPlugin.SetHasUserConsent(hasUserConsent)
    }

    override val sdkVersion: String
        get() = "4.7.1"

    /**
     * Stays zero until a successful init config has been applied.
     */
    override fun firstResponseTimeoutMs(adType: AdType): Long =
        if (adType == AdType.REWARDED) EvrovelState.firstResponseTimeoutRewardedMs
        else EvrovelState.firstResponseTimeoutInterstitialMs

    override val backfillTrackDelayMs: Long
        get() = EvrovelState.backfillTrackDelayMs

    override val globalTrackCooldownMs: Long
        get() = EvrovelState.globalTrackCooldownMs
}
