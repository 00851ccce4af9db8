package adsmanager.core.mediation.evrovel

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.EvrovelConfig
import adsmanager.core.configuration.EvrovelOptimizationType
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.Clock
import adsmanager.core.internal.SystemClock
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.utils.WildLogger

import android.content.Context

import java.util.ServiceLoader

/**
 * Drives the Evrovel bidding integration: starts Evrovel, wires it to consent, and tells the placements how
 * to use it, so the Ready/Failed decision has a single home.
 *
 * It depends only on a plain SDK seam, so when the evrovel-max-adapter module is absent, [sdkProvider]
 * finds nothing and Evrovel does not start.
 *
 * Failure is never fatal: when Evrovel does not start, [plan] returns null and every placement requests
 * through the stock bidding path unchanged.
 */
internal class EvrovelController(
    private val context: Context,
    private val analytics: IAnalyticsReporter,
    private val sdkProvider: () -> IEvrovelSdk? = ::installedSdk,
    private val consent: () -> Boolean = { ConsentManager.userConsent },
    private val clock: Clock = SystemClock,
) {
    /** The live SDK, or null until [start] wires it. Written under [start], read from any thread. */
    @Volatile private var sdk: IEvrovelSdk? = null

    /** The config [sdk] started with, or null when Evrovel is off. Same lifetime and reads as [sdk]. */
    @Volatile private var config: EvrovelConfig? = null

    /** The latest applied privacy sub-config's DoNotSell flag, see [hasConsent]. Written by [start] and
     *  [onConfigurationChanged], read from any thread, same pattern as [sdk]. */
    @Volatile private var currentDoNotSell: Boolean = false

    /** Picks up the DoNotSell flag of a newly applied config and pushes the resulting consent to Evrovel. */
    fun onConfigurationChanged(newConfig: WildAdsConfig) {
        // A null DoNotSell flag counts as false, so only an explicit true withholds consent. The
        // flag is stored before the push so onConsentChanged reads the new value.
        currentDoNotSell = newConfig.privacyConfig.doNotSell == true
        onConsentChanged()
    }

    /**
     * Tells the live Evrovel SDK whether the user consents to share data for advertising. Errors from the
     * SDK are logged, never thrown.
     */
    fun onConsentChanged() {
        // Before start there is no SDK to tell; start passes the current consent to initialize
        // itself.
        val live = sdk ?: return // nothing to update before it starts, see also start()
        try {
            live.setUserConsent(hasConsent())
        } catch (error: Throwable) {
            WildLogger.log("[Mediation] Evrovel consent update threw", LogLevel.ERROR, error)
        }
    }

    /** The request plan every placement uses, or null while Evrovel is off, after a failed Evrovel start, or
     *  when the configured optimization type is not OPTIMIZED. */
    fun plan(): EvrovelPlan? {
        // sdk and config are read separately, so a rollback between the two reads still yields
        // null, never a plan missing its config.
        val live = sdk ?: return null
        val cfg = config ?: return null
        // Only the OPTIMIZED type gets a plan; any other type requests through the plain bidding path.
        if (cfg.optimizationType != EvrovelOptimizationType.OPTIMIZED) return null
        return EvrovelPlan(
            sdk = live,
            insightTimeoutMs = cfg.insightTimeoutMs,
            trackReleaseTimeoutMs = cfg.trackReleaseTimeoutMs,
            retryDelayMs = cfg.retryDelayMs,
        )
    }

    /** Starts Evrovel from the applied [WildAdsConfig]'s `mediation` + `evrovelConfig`. An enabled block that
     *  cannot start (unsupported mediation, blank app id, missing module) is surfaced as a failure report
     *  with its reason, never thrown. A missing or disabled block is skipped silently. */
    fun start(adsConfig: WildAdsConfig) {
        // A missing or disabled block returns here before any log or failure report.
        val conf = adsConfig.evrovelConfig?.takeIf { it.enabled } ?: return

        // The bundled wrapper is MAX-only, so an enabled block against another mediation is an
        // environment bug: name it instead of reading "no app id".
        if (adsConfig.mediation != MediationId.MAX) {
            fail(
                EvrovelInitFailure.MEDIATION_NOT_SUPPORTED,
                detail = "mediation=${adsConfig.mediation}",
            )
            return
        }
        if (conf.appId.isBlank()) {
            fail(EvrovelInitFailure.NO_APP_ID, detail = "evrovelConfig.enabled is on but evrovelConfig.appId is empty")
            return
        }
        // The default provider yields null both when no implementation is bundled and when loading
        // it threw.
        val live = sdkProvider() ?: run {
            fail(EvrovelInitFailure.MODULE_MISSING, detail = "the evrovel-max-adapter module is not bundled")
            return
        }

        // The privacy sub-config's DoNotSell flag gates consent alongside the user's own choice.
        currentDoNotSell = adsConfig.privacyConfig.doNotSell == true
        // Consent is read once so the start report and initialize are given the same value.
        val hasConsent = hasConsent()
        analytics.evrovelInitializationStart(
            sdkVersion = live.sdkVersion,
            optimizationType = conf.optimizationType,
            userConsent = hasConsent,
        )
        // Set before initialize so a callback fired during it can measure the elapsed time.
        startedAtMs = clock.nowMs()
        // Assigned before initialize(); a throwing initialize rolls both back below.
        sdk = live
        config = conf

        try {
            live.initialize(
                context = context,
                appId = conf.appId,
                optimizationType = conf.optimizationType,
                hasUserConsent = hasConsent,
                onResult = ::onResult,
            )
        } catch (error: Throwable) {
            // Rolling back keeps plan() returning null and stops consent pushes to an SDK that
            // never started.
            sdk = null
            config = null
            WildLogger.log("[Mediation] Evrovel initialization threw", LogLevel.ERROR, error)
            reportFailure(EvrovelInitFailure.SDK_THREW, detail = error.javaClass.simpleName, sdkVersion = live.sdkVersion)
        }
    }

    /** Records the outcome the adapter handed back; on success it also logs the SDK's track timings. */
    fun onResult(result: EvrovelInitResult) {
        // sdk is null if initialize threw and was rolled back; the version is then reported as
        // empty.
        val sdkVersion = sdk?.sdkVersion ?: ""
        when (result) {
            is EvrovelInitResult.Ready -> {
                WildLogger.log(
                    "[Mediation] Evrovel ready gtc_ms=${sdk?.globalTrackCooldownMs} " +
                        "backfill_delay_ms=${sdk?.backfillTrackDelayMs} " +
                        "first_response_timeout_interstitial_ms=${sdk?.firstResponseTimeoutMs(AdType.INTERSTITIAL)} " +
                        "first_response_timeout_rewarded_ms=${sdk?.firstResponseTimeoutMs(AdType.REWARDED)}",
                    LogLevel.INFO,
                )
                analytics.evrovelInitializationSuccess(
                    sdkVersion = sdkVersion,
                    nuid = result.nuid,
                    durationMs = clock.nowMs() - (startedAtMs ?: clock.nowMs()),
                )
            }
            is EvrovelInitResult.Failed -> {
                // Rolling back keeps plan() returning null and stops consent pushes to an SDK that
                // never started.
                sdk = null
                config = null
                reportFailure(result.reason, result.detail, sdkVersion)
            }
        }
    }

    /** Logs why Evrovel did not start, then reports it so a configured block that never started is
     *  visible. */
    private fun fail(reason: EvrovelInitFailure, detail: String) {
        WildLogger.log("[Mediation] Evrovel not started error_code=${reason.value}", LogLevel.WARNING)
        // No SDK was loaded on these paths, so no version is reported.
        reportFailure(reason, detail, sdkVersion = null)
    }

    private fun reportFailure(reason: EvrovelInitFailure, detail: String, sdkVersion: String?) {
        analytics.evrovelInitializationFail(
            errorCode = reason.value,
            errorDescription = detail,
            sdkVersion = sdkVersion,
            durationMs = startedAtMs?.let { clock.nowMs() - it },
        )
    }

    /** When [start] kicked off; null until then. Written under [start], read from [onResult]. */
    @Volatile private var startedAtMs: Long? = null

    // For example, the user consents but DoNotSell is on: the result is false.
    private fun hasConsent(): Boolean = consent() && !currentDoNotSell

    companion object {
        /**
         * Loads the first bundled [IEvrovelSdk] implementation through ServiceLoader, or null when none is
         * bundled. Any error while loading or instantiating it is logged and yields null.
         */
        fun installedSdk(): IEvrovelSdk? =
            try {
                // Only the first implementation is used. Implementations are created lazily during
                // iteration, so errors from creating one also land in the catch below.
                ServiceLoader.load(IEvrovelSdk::class.java, IEvrovelSdk::class.java.classLoader).firstOrNull()
            } catch (error: Throwable) {
                WildLogger.log("[Mediation] Evrovel module could not be instantiated", LogLevel.ERROR, error)
                null
            }
    }
}
