/*
 * Connects the host's creative-monitoring interface to the MibeFen SDK, naming AdSdk.MAX as the
 * mediation SDK in every registration and in the dashboard call. initialize builds an
 * AHSdkConfiguration from the host settings and reports success, or the failure reason's name,
 * through onComplete. watchBanner and watchFullScreen register an ad object with MibeFen together
 * with an IncidentListener, which turns MibeFen callbacks into CreativeObserver calls. unwatch
 * removes a registration by ad type, and verdict reads MibeFen's stored state for a full-screen
 * ad.
 */
package adsmanager.network.mibefen

import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.mediation.CreativeObserver
import adsmanager.core.mediation.CreativeVerdict
import adsmanager.core.mediation.mibefen.MibeFenInitResult
import adsmanager.core.mediation.mibefen.MibeFenInitSettings
import adsmanager.core.mediation.mibefen.IMibeFenBridge
import adsmanager.core.mediation.CreativeBlockCause
import adsmanager.core.mediation.CreativeIncident
import adsmanager.core.utils.WildLogger
import android.content.Context
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.AHSdkDebug
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.InitializationFailureReason
import com.mibefen.sdk.engine.listeners.AHAnalyze
import com.mibefen.sdk.engine.listeners.AdAnalyzedInfo
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener

/**
 * CreativeMonitor backed by MibeFen - the concrete bridge behind the host's
 * `IMibeFenBridge`.
 *
 * Ads are watched through MibeFen with [AdSdk.MAX] as the mediation SDK; blocks and
 * analysis results are forwarded to the core's [CreativeObserver].
 */
internal class MibeFenBridge : IMibeFenBridge {
    override val sdkVersion: String get() = "2.41.0"

    override fun initialize(
        context: Context,
        settings: MibeFenInitSettings,
        onComplete: (MibeFenInitResult) -> Unit
    ) {
        // Falls back to the given context when applicationContext is null.
        val initContext = context.applicationContext ?: context
        val config = AHSdkConfiguration.Builder(settings.apiKey).apply {
            // The debug config exists only in debug mode. It starts from AHSdkDebug(true) and adds
            // each domain in debugBlockDomains in order, so an empty list yields a debug config
            // with no block domains.
            if (settings.debug) {
                // withBlockDomain returns the updated debug config
                val debug: AHSdkDebug = settings.debugBlockDomains.fold(AHSdkDebug(true)) { acc, domain ->
                    acc.withBlockDomain(domain)
                }
                withDebugConfig(debug)
            }
            // Muting is only ever turned on here; false makes no call.
            if (settings.muteAds)
                withMuteAd(true)
        }.build()

        // The core receives the failure reason only as its enum constant name string.
        MibeFen.initialize(initContext, config, object : OnMibeFenInitializationCompleteListener {
            override fun onSuccess() = onComplete(MibeFenInitResult.Success)
            override fun onFailure(reason: InitializationFailureReason) =
                onComplete(MibeFenInitResult.Failure(reason.name))
        })
    }

    override fun launchIntegrationDashboard() =
        MibeFen.launchIntegrationDashboard(AdSdk.MAX)

    override fun watchBanner(
        adView: Any,
        adUnitId: String,
        publisherListener: Any,
        observer: CreativeObserver,
    ) {
        // Each call creates a fresh IncidentListener bound to the given observer. The log level is
        // checked first, so the message string is built only when it would be logged.
        MibeFen.addBannerView(AdSdk.MAX, adView, publisherListener, IncidentListener(observer))
        if (WildLogger.isLoggable(LogLevel.DEBUG)) {
            WildLogger.log(
                "[Mediation] mibefen watching ad_type=${AdType.BANNER} ad_unit=$adUnitId", 
                LogLevel.DEBUG
            )
        }
    }

    override fun watchFullScreen(
        adType: AdType,
        adObject: Any,
        adUnitId: String,
        publisherListener: Any,
        observer: CreativeObserver,
    ): Any {
        val listener = IncidentListener(observer)
        // The caller gets back the object MibeFen returned or, when that is null, its own
        // publisherListener unchanged.
        val watched = when (adType) {
            AdType.INTERSTITIAL -> MibeFen.addInterstitial(
                AdSdk.MAX, adObject, publisherListener, listener
            )

            AdType.REWARDED -> MibeFen.addRewardedAd(
                AdSdk.MAX, adObject, publisherListener, listener
            )

            // Banners are not registered through this path: the publisher listener is returned
            // unchanged and nothing is logged.
            AdType.BANNER -> return publisherListener
        }
        if (WildLogger.isLoggable(LogLevel.DEBUG)) {
            WildLogger.log("[Mediation] mibefen watching ad_type=$adType ad_unit=$adUnitId", LogLevel.DEBUG)
        }
        return watched ?: publisherListener
    }

    override fun unwatch(adType: AdType, adObject: Any) {
        when (adType) {
            // The ad type passed here must match the one used when watching, because each type is
            // removed through its own MibeFen call.
            AdType.INTERSTITIAL -> MibeFen.removeInterstitial(adObject)
            AdType.REWARDED -> MibeFen.removeRewardedAd(adObject)
            AdType.BANNER -> MibeFen.removeBannerView(adObject)
        }
    }

    override fun verdict(adType: AdType, adObject: Any): CreativeVerdict {
        // Only a BLOCKED state yields BLOCKED. Banners get no lookup, so they, any other state and
        // a null result all yield CLEAR.
        val result = when (adType) {
            AdType.INTERSTITIAL -> MibeFen.getInterstitialResult(adObject).adStateResult
            AdType.REWARDED -> MibeFen.getRewardedResult(adObject).adStateResult
            AdType.BANNER -> null
        }
        return if (result == AdStateResult.BLOCKED) CreativeVerdict.BLOCKED else CreativeVerdict.CLEAR
    }

    /** Forwards MibeFen callbacks into the core's [CreativeObserver]. */
    private class IncidentListener(private val observer: CreativeObserver) : AHAnalyze {
        /**
         * Null info gives no reason ids, shouldLoadNewAd true, cause BLOCKED and no creative id or
         * network. Null reason entries are dropped before being mapped to ids. A force-close-ad
         * reason anywhere in the list turns the cause into TIME_LIMIT; for example, reasons [X,
         * APP_EXPERIENCE_FORCE_CLOSE_AD] give TIME_LIMIT. The network name is null when MibeFen
         * reports AdSdk.NONE.
         */
        override fun onAdBlocked(info: AdIncidentInfo?) = observer.onBlocked(
            CreativeIncident(
                reasonIds = (info?.blockReasons ?: emptyArray()).filterNotNull().map { it.id },
                shouldLoadNewAd = info?.shouldLoadNewAd ?: true,
                cause = when {
                    info?.blockReasons?.contains(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD) == true ->
                        CreativeBlockCause.TIME_LIMIT
                    else -> CreativeBlockCause.BLOCKED
                },
                creativeId = info?.creativeId,
                mibeFenNetworkName = info?.adNetwork?.takeUnless { it == AdSdk.NONE }?.displayName
            )
        )

        override fun onAdAnalyzed(info: AdAnalyzedInfo?) {
            // The analysis result is forwarded as its lowercase enum name; null info or a null
            // result makes no observer call.
            info?.analyzedResult?.let { observer.onAnalyzed(it.name.lowercase()) }
        }

        override fun onAdIncident(info: AdIncidentInfo?) {
            // Incidents are only logged, and only at DEBUG, as counts of block and report reasons,
            // with 0 for a null info or list. The observer is not called.
            if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                WildLogger.log(
                    "[Mediation] mibefen incident " +
                        "block_reasons=${info?.blockReasons?.size ?: 0} " +
                        "report_reasons=${info?.reportReasons?.size ?: 0}",
                    LogLevel.DEBUG
                )
            }
        }
    }
}
