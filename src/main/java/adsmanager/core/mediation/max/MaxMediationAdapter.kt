package adsmanager.core.mediation.max

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerFormat
import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.BannerPlacementConfig
import adsmanager.core.configuration.MaxConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.MediationTestMode
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.internal.ReliableExecutor
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.mediation.ICreativeGuard
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildMediationAdapter
import adsmanager.core.mediation.aps.ApsController
import adsmanager.core.mediation.doNotSellAnalyticsParams
import adsmanager.core.telemetry.AdsTelemetry
import adsmanager.core.telemetry.NoOpAdsTelemetry
import adsmanager.core.telemetry.TelemetryErrorCode
import adsmanager.core.utils.WildAdsDeviceInfo
import adsmanager.core.utils.WildLogger

import android.app.Activity
import android.content.Context

import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.google.android.gms.appset.AppSet
import com.google.android.gms.tasks.Tasks

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Adapter for AppLovin MAX mediation SDK.
 *
 * Implements:
 * - SDK initialization with test device configuration
 * - Interstitial, rewarded, and banner ad creation
 */
internal class MaxMediationAdapter(
    val adsConfig: WildAdsConfig,
    private val memoryMonitor: IMemoryMonitor,
    private val activity: Activity,
    private val adsAnalytics: IAnalyticsReporter,
    private val platformWrapper: IPlatformWrapper,
    private val apsController: ApsController? = null,
    private val telemetry: AdsTelemetry = NoOpAdsTelemetry,
    /** Optional integrator-injected creative-safety hook. Null by default. */
    private val creativeGuard: ICreativeGuard? = null,
) : IWildMediationAdapter {

    override val id: MediationId = MediationId.MAX
    override val version: String = "Max-${AppLovinSdk.VERSION}"

    private lateinit var sdk: AppLovinSdk

    /** Floored ad unit id paired with the banner created by [createBannerAd], if any. */
    @Volatile private var sdkBannerFlooredAdUnitId: String? = null

    /**
     * MAX config, taken from [adsConfig] at construction and replaced on every
     * [onConfigurationChanged].
     */
    @Volatile private var maxConfig: MaxConfig? = adsConfig.maxConfig

    /**
     * The latest [WildAdsConfig] held by the adapter.
     *
     * Initialized to the launch-time [adsConfig] and replaced by [onConfigurationChanged].
     * The ad instances created by the adapter read their settings from this field.
     */
    @Volatile
    internal var currentConfig: WildAdsConfig = adsConfig

    /** Banner placement settings captured at construction; banners are built with these. */
    private val builtBannerConfig: BannerPlacementConfig = adsConfig.globalBannerPlacementConfig

    private val adaptiveBannerChangeWarned = AtomicBoolean(false)

    /** Lookups of this device's runtime identifiers, registered as test devices in mediation test mode. */
    internal var deviceIdLookups: List<() -> String> = listOf(
        { WildAdsDeviceInfo.getInstance(activity).advertisingId() },
        { Tasks.await(AppSet.getClient(activity).appSetIdInfo, 5L, TimeUnit.SECONDS).id },
    )

    private fun createMaxBanner(
        adUnitId: String,
        format: BannerFormat?,
        adaptiveBanner: Boolean,
        flooredAdUnitId: String? = null,
    ): IWildBannerAd {
        return MaxBannerAdapter(
            adUnitId,
            activity,
            format,
            adaptiveBanner,
            apsController,
            maxConfig,
            flooredAdUnitId,
            creativeGuardFor(AdType.BANNER),
        )
    }

    override fun createBannerAd(): IWildBannerAd? {
        val bannerAdUnits = maxConfig?.bannerAdUnits.orEmpty()
        // The first unit not flagged as a floor unit becomes the main banner; with no such unit,
        // no banner is created.
        val adUnitId = bannerAdUnits.firstOrNull { !it.isBannerBidFloorUnit }?.adUnitId ?: return null
        val flooredAdUnitId = flooredAdUnitIdFor(adUnitId, bannerAdUnits)
        // Overwritten on every call, so getHostedBannerAdUnitIds excludes the floored unit paired
        // with the latest banner.
        sdkBannerFlooredAdUnitId = flooredAdUnitId
        val placement = builtBannerConfig
        return createMaxBanner(adUnitId, placement.bannerFormat, placement.adaptiveBanner, flooredAdUnitId)
    }

    /**
     * The floored banner ad unit to pair with [mainAdUnitId] when the Banner Bid Floor is
     * enabled: the first non-blank floor unit in [units], unless it is the main unit itself.
     * Returns null when the floor is off or no usable floored id exists.
     */
    private fun flooredAdUnitIdFor(mainAdUnitId: String, units: List<AdUnitConfig>): String? {
        if (!currentConfig.bannerBidFloorConfig.enabled) return null
        val flooredAdUnitId = units.firstOrNull { it.isBannerBidFloorUnit }
            ?.adUnitId
            ?.takeIf { it.isNotBlank() }
            ?: return null
        // A floor unit that equals the main unit would pair the banner with itself, so it is
        // dropped with a warning.
        if (flooredAdUnitId != mainAdUnitId) return flooredAdUnitId
        WildLogger.log(
            "[Config] banner floored ad unit is the banner's own, ignored ad_unit=$flooredAdUnitId",
            LogLevel.WARNING,
        )
        return null
    }

    override suspend fun initialize() {
        // A missing config is reported and thrown here, before ReliableExecutor runs.
        if (maxConfig == null) {
            val error = AdError.MediationNotInitialized()
            adsAnalytics.mediationInitializationFail(id.toString(), version, System.currentTimeMillis(), error)
            telemetry.reportError(TelemetryErrorCode.MAX_CONFIG_MISSING, "MaxConfig not found in WildAdsConfig")
            throw error
        }

        // FailedToInitializeMediation and MemoryLimitReached are the errors reported as fatal to
        // ReliableExecutor.
        ReliableExecutor.execute(
            component = "Mediation",
            timeoutPerAttempt = 30_000L,
            block = {
                internalInitialize()
            },
            shouldRetry = { error, _ -> !(error is AdError.FailedToInitializeMediation || error is AdError.MemoryLimitReached) }
        )
    }

    private suspend fun internalInitialize() {
        // Checked before any SDK call, so a device past the memory limit never starts MAX.
        if (memoryMonitor.isMemoryLimitInitReached()) {
            val error = AdError.MemoryLimitReached()
            adsAnalytics.mediationInitializationFail(id.toString(), version, System.currentTimeMillis(), error)
            throw error
        }

        // Local snapshot, so the SDK key, test devices and selective unit list all come from one
        // config even if onConfigurationChanged replaces the field meanwhile.
        val maxConfig = this.maxConfig
        val testDeviceIds = resolveTestDeviceIds(maxConfig?.testDeviceAdvertisingIds.orEmpty())
        // Selective SDK initialization; an empty list leaves it off.
        val selectiveAdUnitIds = selectiveInitAdUnitIds(maxConfig, currentConfig.bannerBidFloorConfig.enabled)

        // Suspends until the MAX init callback fires. If the caller is cancelled first, for
        // example by the 30 s executor timeout, the isActive check in the callback skips the
        // success analytics and the resume.
        suspendCancellableCoroutine<Unit> { continuation ->
            val initConfigBuilder = AppLovinSdkInitializationConfiguration
                .builder(maxConfig?.sdkKey ?: "", activity)
                .apply {
                    setMediationProvider("max")

                    if (testDeviceIds.isNotEmpty()) {
                        setTestDeviceAdvertisingIds(testDeviceIds)
                    }

                    if (selectiveAdUnitIds.isNotEmpty()) {
                        setAdUnitIds(selectiveAdUnitIds)
                        WildLogger.log("[Mediation] selective init applied ad_units=${selectiveAdUnitIds.size}", LogLevel.INFO)
                    }
                }

            // The sdk field is assigned before initialize completes, so onConfigurationChanged,
            // onConsentChanged and trackAppEvent start acting on the SDK from this point on.
            sdk = AppLovinSdk.getInstance(activity)

            if (maxConfig?.verboseLogging == true) {
                sdk.settings.setVerboseLogging(true)
            }

            // User id, consent, do-not-sell, extra parameters and live settings are all applied
            // before sdk.initialize, so the SDK already has them when it initializes.
            sdk.settings.setUserIdentifier(platformWrapper.firstInstallId)

            AppLovinPrivacySettings.setHasUserConsent(ConsentManager.userConsent, activity)
            applyDoNotSell(activity)

            adsAnalytics.mediationInitializationStart(id.toString(), version)
            // Taken after the start event and passed to the success event as the start time.
            val startTime = System.currentTimeMillis()

            // Configure extra parameters
            applyExtraParameters(sdk.settings)
            applyLiveSettings(sdk.settings)

            sdk.initialize(initConfigBuilder.build()) { _ ->
                if (continuation.isActive) {
                    adsAnalytics.mediationInitializationSuccess(
                        id.toString(),
                        version,
                        startTime,
                        apsController?.sessionAnalyticsParams.orEmpty() +
                            currentConfig.privacyConfig.doNotSellAnalyticsParams() +
                            selectiveInitAnalyticsParams(selectiveAdUnitIds),
                    )
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Warns once when the banner adaptive or format setting differs from the one the
     * adapter was built with.
     */
    private fun warnIfAdaptiveBannerChanged(config: BannerPlacementConfig) {
        // Compares against the values captured at construction, not against the previous config.
        if (builtBannerConfig.adaptiveBanner == config.adaptiveBanner &&
            builtBannerConfig.bannerFormat == config.bannerFormat
        ) {
            return
        }
        // compareAndSet makes the warning fire once per adapter, even when config changes arrive
        // on several threads.
        if (!adaptiveBannerChangeWarned.compareAndSet(false, true)) {
            return
        }
        WildLogger.log(
            "[Config] banner adaptive or format setting changed but is applied at initialization; " +
                "it takes effect on the next session adaptive=${config.adaptiveBanner} format=${config.bannerFormat}",
            LogLevel.WARNING,
        )
    }

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        warnIfAdaptiveBannerChanged(newConfig.globalBannerPlacementConfig)
        currentConfig = newConfig
        // Keep the MAX config in sync with the new config.
        maxConfig = newConfig.maxConfig
        // Before the SDK exists, only the stored config changes; initialization reads it later.
        if (!this::sdk.isInitialized) {
            return
        }
        // Apply verbose logging immediately.
        sdk.settings.setVerboseLogging(maxConfig?.verboseLogging == true)
        // Recompute the disabled B2B ad-unit list for the new config.
        sdk.settings.setExtraParameter(DISABLE_B2B_PARAMETER_KEY, getDisabledB2bAdUnitIds(maxConfig, newConfig))
        applyLiveSettings(sdk.settings)
        applyDoNotSell(activity)
    }

    override fun onConsentChanged() {
        if (!this::sdk.isInitialized) return
        AppLovinPrivacySettings.setHasUserConsent(ConsentManager.userConsent, activity)
        applyDoNotSell(activity)
    }

    companion object {
        const val TEST_MODE_NETWORK_PARAMETER_KEY = "test_mode_network"
        const val PACKAGE_NAME_OVERRIDE_PARAMETER_KEY = "package_name_override"
        const val BID_FLOOR_PARAMETER_KEY = "jC7Fp"
        const val BID_CEILING_PARAMETER_KEY = "mCv4b"
        const val STOP_RETRIES_PARAMETER_KEY = "disable_auto_retries"
        const val DISABLE_B2B_PARAMETER_KEY = "disable_b2b_ad_unit_ids"
        /** Analytics param key carrying the number of ad units used for selective SDK init. */
        const val SELECTIVE_INIT_AD_UNITS_PARAM = "max_selective_init_ad_units"
        /**
         * Matches the single comma-separated value the B2B extra parameter takes.
         */
        private const val B2B_AD_UNIT_ID_DELIMITER = ","

        /**
         * Ad-unit ids whose MAX B2B load is disabled: every interstitial/rewarded unit of a
         * type whose bid floor is enabled, plus any unit flagged with `disableMaxB2bLoad`.
         */
        fun disabledB2bAdUnitIdSet(
            maxConfig: MaxConfig?,
            interstitialBidFloorEnabled: Boolean,
            rewardedBidFloorEnabled: Boolean,
        ): Set<String> {
            // When a type's bid floor is enabled, every unit of that type is listed, including
            // disabled ones; otherwise only the units flagged disableMaxB2bLoad are. Example:
            // interstitial floor on with units A and B, rewarded floor off with only R1 flagged,
            // gives {A, B, R1}.
            val interstitial = maxConfig?.interstitialAdUnits.orEmpty()
                .filter { interstitialBidFloorEnabled || it.disableMaxB2bLoad }
            val rewarded = maxConfig?.rewardedAdUnits.orEmpty()
                .filter { rewardedBidFloorEnabled || it.disableMaxB2bLoad }
            // toSet drops an id that appears in both lists.
            return (interstitial + rewarded).map { it.adUnitId }.toSet()
        }

        fun disabledB2bAdUnitIdSet(maxConfig: MaxConfig?, config: WildAdsConfig): Set<String> =
            disabledB2bAdUnitIdSet(
                maxConfig,
                config.bidFloorConfigFor(AdType.INTERSTITIAL).enabled,
                config.bidFloorConfigFor(AdType.REWARDED).enabled,
            )

        /**
         * Formats a floor value as a plain decimal string rounded to 10 decimal places;
         * non-finite values give `"0"`.
         */
        fun floorParameterValue(floor: Double): String {
            // BigDecimal(Double) throws NumberFormatException for NaN and infinities, so those
            // values return "0" here first.
            if (!floor.isFinite()) return "0"
            // BigDecimal(Double) holds the exact binary value, so 0.1 starts as
            // 0.1000000000000000055…; rounding HALF_UP to 10 places turns that into 0.1000000000.
            val decimal = BigDecimal(floor).setScale(10, RoundingMode.HALF_UP)
            // Zero is rebuilt at scale 0 so it prints as "0" and not as a run of zeros; a nonzero
            // value has its trailing zeros stripped, and toPlainString keeps exponent notation
            // out. Examples: 1.5 gives "1.5", 100.0 gives "100", 1e-11 rounds to zero and gives
            // "0".
            return (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
                .toPlainString()
        }

        /**
         * Joins with commas, e.g. "A,B,R1"; an empty set gives an empty string.
         */
        fun getDisabledB2bAdUnitIds(maxConfig: MaxConfig?, config: WildAdsConfig): String =
            disabledB2bAdUnitIdSet(maxConfig, config).joinToString(B2B_AD_UNIT_ID_DELIMITER)

        fun getDisabledB2bAdUnitIds(
            maxConfig: MaxConfig?,
            interstitialBidFloorEnabled: Boolean,
            rewardedBidFloorEnabled: Boolean,
        ): String = disabledB2bAdUnitIdSet(maxConfig, interstitialBidFloorEnabled, rewardedBidFloorEnabled)
            .joinToString(B2B_AD_UNIT_ID_DELIMITER)

        /**
         * Resolves the [AdUnitConfig] for [adUnitId] from the per-format [configured] list,
         * falling back to a bare config carrying only the id.
         */
        fun resolveAdUnitConfig(adUnitId: String, configured: List<AdUnitConfig>?): AdUnitConfig =
            configured?.firstOrNull { it.adUnitId == adUnitId } ?: AdUnitConfig(adUnitId = adUnitId)

        /**
         * The ad-unit ids for selective SDK initialization, or empty when it is off.
         * Enabled interstitial and rewarded units plus banner units; a floored banner unit
         * is included only when the Banner Bid Floor is enabled. Blank ids are dropped.
         */
        fun selectiveInitAdUnitIds(
            maxConfig: MaxConfig?,
            bannerBidFloorEnabled: Boolean = false,
        ): List<String> {
            // Empty when there is no config or selectiveInitialization is off; the builder then
            // skips setAdUnitIds.
            if (maxConfig == null || !maxConfig.selectiveInitialization) return emptyList()
            return (
                maxConfig.interstitialAdUnits.filter { it.isEnabled } +
                    maxConfig.rewardedAdUnits.filter { it.isEnabled } +
                    maxConfig.bannerAdUnits.filter {
                        // Banner units are not filtered by isEnabled; floor units are kept only
                        // while the banner floor is enabled.
                        !it.isBannerBidFloorUnit || bannerBidFloorEnabled
                    }
                ).map { it.adUnitId }
                .filter { it.isNotEmpty() }
                .distinct()
        }

        /** `max_selective_init_ad_units` analytics param — the applied count, or empty when off. */
        fun selectiveInitAnalyticsParams(adUnitIds: List<String>): Map<String, String> =
            if (adUnitIds.isEmpty()) emptyMap()
            else mapOf(SELECTIVE_INIT_AD_UNITS_PARAM to adUnitIds.size.toString())
    }

    /**
     * Builds the MAX initialization test-device list.
     *
     * The [configured] ids are always included. When [WildAdsConfig.mediationTestMode] is on,
     * the ids returned by [deviceIdLookups] are merged in as well; a lookup that fails
     * contributes `null`. Only the resulting count is logged.
     */
    internal suspend fun resolveTestDeviceIds(configured: List<String>): List<String> {
        // With test mode off, no device lookups run and the configured ids are returned unchanged.
        if (!currentConfig.mediationTestMode) return configured
        // Runs on IO because the lookups block; the AppSet lookup waits up to 5 s, and Tasks.await
        // throws when called on the main thread.
        val deviceIds = withContext(Dispatchers.IO) {
            // runCatching turns any failure, including the AppSet timeout, into a null entry
            // instead of failing initialization.
            deviceIdLookups.map { lookup -> runCatching { lookup() }.getOrNull() }
        }
        val merged = MediationTestMode.mergeTestDeviceIds(configured, deviceIds.filterNotNull())
        // Logs only when the merge added at least one runtime id.
        if (merged.size > configured.size) {
            WildLogger.log(
                "[Mediation] test mode registered runtime max test_devices=${merged.size}",
                LogLevel.DEBUG,
            )
        }
        return merged
    }

    internal fun applyExtraParameters(settings: AppLovinSdkSettings) {
        val disabledB2bAdUnitIds = getDisabledB2bAdUnitIds(maxConfig, currentConfig)
        // An empty list leaves the parameter unset.
        if (disabledB2bAdUnitIds.isNotEmpty()) {
            settings.setExtraParameter(DISABLE_B2B_PARAMETER_KEY, disabledB2bAdUnitIds)
        }

        // Configured ad network filter, comma-separated.
        maxConfig?.filteredAdNetworks
            ?.takeIf { it.isNotEmpty() }
            ?.let { networkFilter ->
                settings.setExtraParameter(
                    TEST_MODE_NETWORK_PARAMETER_KEY,
                    networkFilter.joinToString(","),
                )
            }

        // A blank override is ignored.
        maxConfig?.packageNameOverride
            ?.takeIf { it.isNotBlank() }
            ?.let { packageNameOverride ->
                settings.setExtraParameter(PACKAGE_NAME_OVERRIDE_PARAMETER_KEY, packageNameOverride)
                WildLogger.log("[Mediation] reporting an overridden package name to the mediation", LogLevel.WARNING)
            }
    }

    internal fun applyLiveSettings(settings: AppLovinSdkSettings) {
        // With no MAX config, mute and the don't-keep-activities setting stay as the SDK has them.
        maxConfig?.let {
            settings.isMuted = it.muted
            settings.setShouldFailAdDisplayIfDontKeepActivitiesIsEnabled(it.failAdDisplayIfDontKeepActivities)
        }
    }

    internal fun applyDoNotSell(context: Context) {
        // A null value leaves whatever the SDK already holds, so changing from a value to null
        // does not reset it.
        when (val doNotSell = currentConfig.privacyConfig.doNotSell) {
            null -> {
                // do nothing
            }

            else -> {
                AppLovinPrivacySettings.setDoNotSell(doNotSell, context)
                WildLogger.log("[Mediation] do_not_sell applied value=$doNotSell", LogLevel.INFO)
            }
        }
    }

    /**
     * No floored unit is paired, and sdkBannerFlooredAdUnitId is left as it was.
     */
    override fun createBannerAd(adUnitId: String, format: BannerFormat?, adaptive: Boolean): IWildBannerAd? =
        createMaxBanner(adUnitId, format, adaptive)

    override fun createInterstitialAd(adUnitId: String): IWildFullScreenAd {
        return MaxInterstitialAdapter(
            adUnitConfig = resolveAdUnitConfig(adUnitId, maxConfig?.interstitialAdUnits),
            ad = MaxInterstitialAd(adUnitId, activity),
            activity = activity,
            apsController = apsController,
            impressionTriggerConfig = currentConfig.impressionTriggerConfig,
            observeExpiredAdReload = maxConfig?.observeExpiredAdReload ?: true,
            handleExpiredAdReload = maxConfig?.handleExpiredAdReload ?: false,
            useMaxShowState = maxConfig?.useMaxShowState ?: true,
            externalReporters = MaxExternalMediationReporters.installed,
            creativeGuard = creativeGuardFor(AdType.INTERSTITIAL),
        ).also { it.b2bLoadDisabled = adUnitId in disabledB2bSet() }
    }

    override fun createInterstitialAds(): List<IWildFullScreenAd> {
        val disabledB2bAdUnitIds = disabledB2bSet()
        // With no MAX config, the result is an empty list; disabled units are skipped here, unlike
        // the single-id path.
        return (maxConfig?.interstitialAdUnits ?: return mutableListOf())
            .filter { it.isEnabled }
            .map { adUnit ->
                MaxInterstitialAdapter(
                    adUnitConfig = adUnit,
                    ad = MaxInterstitialAd(adUnit.adUnitId, activity),
                    activity = activity,
                    apsController = apsController,
                    impressionTriggerConfig = currentConfig.impressionTriggerConfig,
                    observeExpiredAdReload = maxConfig?.observeExpiredAdReload ?: true,
                    handleExpiredAdReload = maxConfig?.handleExpiredAdReload ?: false,
                    useMaxShowState = maxConfig?.useMaxShowState ?: true,
                    externalReporters = MaxExternalMediationReporters.installed,
                    creativeGuard = creativeGuardFor(AdType.INTERSTITIAL),
                ).also { it.b2bLoadDisabled = adUnit.adUnitId in disabledB2bAdUnitIds }
            }
            .toMutableList()
    }

    override fun createRewardedAd(adUnitId: String): IWildFullScreenAd {
        return MaxRewardedAdapter(
            adUnitConfig = resolveAdUnitConfig(adUnitId, maxConfig?.rewardedAdUnits),
            ad = MaxRewardedAd.getInstance(adUnitId, activity),
            activity = activity,
            apsController = apsController,
            impressionTriggerConfig = currentConfig.impressionTriggerConfig,
            observeExpiredAdReload = maxConfig?.observeExpiredAdReload ?: true,
            handleExpiredAdReload = maxConfig?.handleExpiredAdReload ?: false,
            useMaxShowState = maxConfig?.useMaxShowState ?: true,
            externalReporters = MaxExternalMediationReporters.installed,
            creativeGuard = creativeGuardFor(AdType.REWARDED),
        ).also { it.b2bLoadDisabled = adUnitId in disabledB2bSet() }
    }

    override fun createRewardedAds(): List<IWildFullScreenAd> {
        val disabledB2bAdUnitIds = disabledB2bSet()
        return (maxConfig?.rewardedAdUnits ?: return mutableListOf())
            .filter { it.isEnabled }
            .map { adUnit ->
                MaxRewardedAdapter(
                    adUnitConfig = adUnit,
                    ad = MaxRewardedAd.getInstance(adUnit.adUnitId, activity),
                    activity = activity,
                    apsController = apsController,
                    impressionTriggerConfig = currentConfig.impressionTriggerConfig,
                    observeExpiredAdReload = maxConfig?.observeExpiredAdReload ?: true,
                    handleExpiredAdReload = maxConfig?.handleExpiredAdReload ?: false,
                    useMaxShowState = maxConfig?.useMaxShowState ?: true,
                    externalReporters = MaxExternalMediationReporters.installed,
                    creativeGuard = creativeGuardFor(AdType.REWARDED),
                ).also { it.b2bLoadDisabled = adUnit.adUnitId in disabledB2bAdUnitIds }
            }
            .toMutableList()
    }

    /** Banner ad unit ids hosted by this adapter, without floored units. */
    override val hostedBannerAdUnitIds: List<String> get() =
        maxConfig?.bannerAdUnits.orEmpty()
            .filter { !it.isBannerBidFloorUnit && it.adUnitId != sdkBannerFlooredAdUnitId }
            .map { it.adUnitId }

    /** Tracks a custom event through the MAX SDK event service; ignored before initialization. */
    override fun trackAppEvent(eventName: String, params: Map<String, String>) {
        // Events tracked before the SDK is assigned are dropped, not queued.
        if (!this::sdk.isInitialized) return
        sdk.eventService.trackEvent(eventName, params)
    }

    // region Creative-routing helpers

    /**
     * Resolves the optional integrator [creativeGuard] for [adType].
     *
     * Returns the guard only when it is installed AND [ICreativeGuard.monitors] confirms
     * this format is in the integrator's active scope. Returns null when no guard is
     * installed or when the format is not in scope.
     */
    private fun creativeGuardFor(adType: AdType): ICreativeGuard? =
        creativeGuard?.takeIf { it.monitors(adType) }

    // endregion

    // region B2B

    /** Disabled-B2B ad-unit id set for the current config. */
    private fun disabledB2bSet(): Set<String> = disabledB2bAdUnitIdSet(maxConfig, currentConfig)

    // endregion

}
