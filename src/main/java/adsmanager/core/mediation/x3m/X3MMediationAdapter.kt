/*
 * Connects the ad manager to the XMediator SDK. initialize checks that X3M settings exist, then
 * runs internalInitialize under ReliableExecutor. internalInitialize checks memory, builds init
 * settings from install data, player segment and consent, and suspends until
 * XMediatorAds.startWith calls back. Analytics receive start, success and failure events along the
 * way. The create methods turn configured ad units into banner, interstitial and rewarded
 * adapters, while consent changes and app events go to the same SDK singleton.
 */
package adsmanager.core.mediation.x3m

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdError
import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.CacheStrategy
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.configuration.X3MConfig
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.internal.ReliableExecutor
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildMediationAdapter
import adsmanager.core.mediation.MediationLoadCapabilities
import adsmanager.core.utils.safeFatalError

import android.app.Activity

import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.buildCustomProperties
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.weldedor.android.xmediator.core.api.XMediatorAds

import java.util.Date

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

internal class X3MMediationAdapter(
    val adsConfig: WildAdsConfig,
    private val memoryMonitor: IMemoryMonitor,
    private val activity: Activity,
    private val adsAnalytics: IAnalyticsReporter,
    private val platformWrapper: IPlatformWrapper,
    private val metadata: IWildAdsMetadata? = null
) : IWildMediationAdapter {

    /**
     * Read once at construction; when null, initialize fails and the create methods give an empty
     * list or null instead of adapters.
     */
    private val x3mConfig: X3MConfig? = adsConfig.x3mConfig

    override val id: MediationId = MediationId.X3M
    override val version: String = "X3m-1.146.1"

    /**
     * PARALLEL is the only cache strategy this mediation supports.
     */
    val loadCapabilities: MediationLoadCapabilities = MediationLoadCapabilities(
        supportedStrategies = setOf(CacheStrategy.PARALLEL)
    )

    /**
     * Missing config is fatal: it records an initialization failure stamped with the current time,
     * reports IncompatibleConfig through safeFatalError, and throws MediationNotInitialized
     * without touching the SDK.
     */
    override suspend fun initialize() {
        if (x3mConfig == null) {
            val err = AdError.MediationNotInitialized()
            adsAnalytics.mediationInitializationFail(
                mediationId = id.toString(),
                sdkVersion = version,
                initializationStartTimestamp = System.currentTimeMillis(),
                error = err
            )
            safeFatalError(
                firebaseCrashlytics = Firebase.crashlytics,
                exception = AdError.IncompatibleConfig("X3MConfig not found in WildAdsConfig")
            )
            throw err
        }

        // The shouldRetry predicate accepts only FailedToInitializeMediation and
        // MemoryLimitReached; the second is what internalInitialize throws when the memory check
        // fails.
        ReliableExecutor.execute(
            component = "Mediation",
            block = { internalInitialize() },
            shouldRetry = { err, _ -> err is AdError.FailedToInitializeMediation || err is AdError.MemoryLimitReached }
        )
    }

    /**
     * Only called from initialize after x3mConfig was found non-null, so the null fallbacks below
     * are not reached on that path.
     */
    private suspend fun internalInitialize() {
        // The memory check comes before any SDK work, so a low-memory attempt fails fast and
        // records its own failure event.
        if (memoryMonitor.isMemoryLimitInitReached()) {
            val err = AdError.MemoryLimitReached()
            adsAnalytics.mediationInitializationFail(
                mediationId = id.toString(),
                sdkVersion = version,
                initializationStartTimestamp = System.currentTimeMillis(),
                error = err
            )
            throw err
        }
        // Suspends the caller until the SDK start callback fires, and only that callback resumes
        // it. activateDateTimestamp is scaled to milliseconds for Date, e.g. 120 seconds becomes
        // 120000 ms, and the 1000L keeps the product a Long.
        suspendCancellableCoroutine { continuation ->
            val initSettings = InitSettings.Builder()
                .setUserProperties(
                    UserProperties(
                        installId = platformWrapper.firstInstallId,
                        // activation timestamp is in seconds
                        installationDate = Date(platformWrapper.activateDateTimestamp * 1000L),
                        customProperties = buildPlayerSegmentProperties()
                    )
                )
                .setTest(x3mConfig?.testMode ?: false)
                .setVerbose(x3mConfig?.verboseLogging ?: false)
                .setConsentInformation(
                    ConsentInformation(
                        userConsent = ConsentManager.userConsent
                    )
                ).build()
            adsAnalytics.mediationInitializationStart(
                mediationId = id.toString(),
                sdkVersion = version
            )
            // Taken after the start event and just before startWith, so the success event carries
            // the time the SDK start began.
            val initializationTimestamp = System.currentTimeMillis()
            XMediatorAds.startWith(activity, x3mConfig?.appKey ?: "", initSettings) {
                // If the caller was cancelled while the SDK was starting, the callback neither
                // reports success nor resumes the cancelled continuation.
                if (continuation.isActive) {
                    adsAnalytics.mediationInitializationSuccess(
                        mediationId = id.toString(),
                        sdkVersion = version,
                        initializationStartTimestamp = initializationTimestamp
                    )
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Uses only the first configured banner unit; returns null when the config or the list is
     * absent, or the list is empty.
     */
    override fun createBannerAd(): IWildBannerAd? {
        val bannerUnit = x3mConfig?.bannerAdUnits?.firstOrNull()
        val adUnitId = bannerUnit?.adUnitId ?: return null
        return X3MBannerAdapter(adUnitId, activity)
    }

    /**
     * Builds the unit config from the bare id, unlike createInterstitialAds, which wraps the full
     * configured units.
     */
    override fun createInterstitialAd(adUnitId: String): IWildFullScreenAd {
        return X3MInterstitialAdapter(AdUnitConfig(adUnitId), activity)
    }

    /**
     * Disabled units are dropped, so three configured units with one disabled give two adapters;
     * no config gives an empty list.
     */
    override fun createInterstitialAds(): List<IWildFullScreenAd> {
        return x3mConfig?.interstitialAdUnits
            ?.filter { it.isEnabled }
            ?.map { X3MInterstitialAdapter(it, activity) }
            ?.toMutableList()
            ?: mutableListOf()
    }

    override fun createRewardedAd(adUnitId: String): IWildFullScreenAd {
        return X3MRewardedAdapter(AdUnitConfig(adUnitId), activity)
    }

    override fun createRewardedAds(): List<IWildFullScreenAd> {
        return x3mConfig?.rewardedAdUnits
            ?.filter { it.isEnabled }
            ?.map { X3MRewardedAdapter(it, activity) }
            ?.toMutableList()
            ?: mutableListOf()
    }

    /**
     * Reads the same ConsentManager.userConsent used in the init settings, so the SDK gets the
     * latest consent after a change.
     */
    override fun onConsentChanged() {
        XMediatorAds.setConsentInformation(
            ConsentInformation(
                userConsent = ConsentManager.userConsent
            )
        )
    }

    /**
     * Always sets paying, false when metadata or payingUser is null, then adds each playerSegment
     * entry as a string; e.g. payingUser true and segment tier to gold give paying=true and
     * tier=gold.
     */
    internal fun buildPlayerSegmentProperties(): CustomProperties =
        buildCustomProperties {
            addBoolean("paying", metadata?.payingUser ?: false)
            metadata?.playerSegment?.forEach { (key, value) ->
                addString(key, value)
            }
        }

    /**
     * Each parameter becomes a string custom property on a custom AppEvent named eventName; an
     * empty map sends the event without properties.
     */
    override fun trackAppEvent(eventName: String, params: Map<String, String>) {
        XMediatorAds.eventTracker.track(
            AppEvent.custom(eventName, buildCustomProperties {
                params.forEach { (key, value) -> addString(key, value) }
            })
        )
    }
}
