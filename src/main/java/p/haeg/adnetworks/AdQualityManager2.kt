/*
 * Singleton that runs ad-quality SDK startup and then sends ad tracking calls either to a
 * mediation adapter manager or to its own reference store. initialize records launch timestamps,
 * registers an SDK protocol on an executor and starts core initialization. The result comes back
 * through initResultListener, which moves initState between NotInitialized, Initializing,
 * InitializationSucceeded and InitializationFailed. A SUCCESS result loads the publisher and debug
 * config, resets the trackers and priorities, clears stored ad references and subscribes to
 * foreground events; a foreground event can set the state back to Initializing and force a config
 * reload. The tracking methods check isMediationIntegrated on every call, so the same request goes
 * to directMediationAdReferences when mediation is present and to adReferences otherwise.
 */
package p.haeg.adnetworks

import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.SdkConfigurationStore
import com.mibefen.sdk.configuration.TimeLimitConfig
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdTracker
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmLimiter
import com.mibefen.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdQualityManager2 {
    var adapterManager: AdQualityAdapterManager = AdQualityAdapterManager()
    var initListener: OnMibeFenInitializationCompleteListener? = null
    /**
     * Set only in initialize, to true when the local store does not contain its key;
     * startBackgroundJob treats true as enough on its own to dispatch the startup event.
     */
    var isGeBlockExists: Boolean = false
        private set
    /**
     * Read by isInitPending and getAnalysisSkipReason; it is written only by initialize, the
     * result listener and the foreground handler.
     */
    var initState: InitState = InitState.NotInitialized
        private set
    var isReportAllEnabled: Boolean = false
    var isBlockAllEnabled: Boolean = false
    var isDebugEnabled: Boolean = false
        private set
    var sessionCounter = 0
    var sdkConfiguration: AHSdkConfiguration? = null
        private set
    /**
     * Filled by refreshPriorities; because getPriority falls back to NORMAL for any SDK missing
     * from the map, the initial empty map gives every SDK NORMAL.
     */
    private var priorityMap: Map<AdSdk, AdPriority> = emptyMap()
    var rewardedListener: AHRewardedAdDisplayListener? = null
    val adReferences = AdReferenceStore<AdReference>()
    val adSdkProtocols: MutableMap<AdSdk, AdQualityAdNetworkProtocol> = HashMap()
    val eventBus: EventBus = EventBus(AppCoroutineScope.scope)
    /**
     * Computed once, on first read: if isDebugEnabled is true at that moment the value stays false
     * for the rest of the process, and later changes to the debug flag or the stored rate are
     * ignored. A missing stored rate reads as 0f.
     */
    val isSampled: Boolean by lazy { !isDebugEnabled && ClassAvailability.passesSampling(LocalStore.getInstance().getFloat("exp_sample", 0f)) }
    /**
     * Both formats start disabled; isFormatEnabled also returns false for any format not in the
     * map, such as BANNER.
     */
    val enabledFormats: MutableMap<AdFormat, Boolean> by lazy {
        mutableMapOf(
            AdFormat.INTERSTITIAL to false,
            AdFormat.REWARDED to false,
        )
    }
    /**
     * Fixed per-format configs, with 20 appended for interstitial and 40 for rewarded.
     */
    val timeLimits: Map<AdFormat, TimeLimitConfig> by lazy {
        mapOf(
            AdFormat.INTERSTITIAL to TimeLimitConfig(AdFormat.INTERSTITIAL)
                .appendConfig(20),
            AdFormat.REWARDED to TimeLimitConfig(AdFormat.REWARDED)
                .appendConfig(40),
        )
    }

    val sessionTracker by lazy { SessionTracker() }
    val clickThreshold by lazy {
        ClickThresholdTracker()
    }
    val highCpmLimiter by lazy {
        HighCpmLimiter()
    }
    /**
     * Wrapped by installUncaughtHandler. Errors are wrapped in a new Exception before they are
     * reported, and the SUCCESS branch calls onReady to send the report.
     */
    val uncaughtHandler: SafeExceptionHandler.ErrorCallback =
        object : SafeExceptionHandler.ErrorCallback {
            override fun onError(exception: Throwable) {
                Analytics2.reportException(Exception(exception))
            }

            override fun onReady() {
                Analytics2.sendReport(null)
            }
        }


    /**
     * A null result returns before markInitialized, so it leaves the session untouched.
     * SUCCESS_PERIODIC only restores the succeeded state and drops references; it does not reload
     * config or subscribe again. Any other unlisted result leaves initState as it is, so a
     * foreground-triggered Initializing stays pending.
     */
    private val initResultListener = AhCallback { result ->
        if (result == null) return@AhCallback
        SdkSession.instance.markInitialized()
        when (result) {
            InitResult.SUCCESS -> {
                ForegroundActivityManager.setSdkInitialized(true)
                initState = InitState.InitializationSucceeded
                loadPublisherConfig()
                loadDebugFlag()
                resetTimers()
                // checkAndStart is deferred until the config manager reports that it is ready.
                ConfigManager.getInstance().onReady(Runnable { checkAndStart() })
                shutdownTrackers()
                // Ads tracked before initialization succeeded are dropped here from both stores.
                clearAdReferences()
                uncaughtHandler.onReady()
                AdLoadScheduler.getInstance().flushPending()
                AbNormalDataSender.startSending(Dispatchers.IO)
                // Posted rather than called directly. The listener is called only when mediation
                // is integrated, and it is then cleared, so it fires at most once per
                // registration.
                ClassAvailability.post(Runnable { notifySuccess() })
                // Every SUCCESS result adds another subscription; the handler receives whether the
                // app is returning from the background.
                eventBus.subscribe<Boolean?>(AdEvent2.APP_ON_FOREGROUND) { reloadInternalResourcesIfWasInBackground(it) }
            }

            InitResult.SUCCESS_PERIODIC -> {
                initState = InitState.InitializationSucceeded
                clearAdReferences()
            }

            InitResult.FAILURE_AND_STOP -> {
                initState = InitState.InitializationFailed
                // After failure the listener is dropped without being called.
                ClassAvailability.post(Runnable { clearInitListener() })
            }

            else -> {
                //do nothing
            }
        }
    }

    /** Get mediation manager if mediation is integrated. */
    fun getMediationManager(): AdQualityAdapterManager? =
        if (adapterManager.isMediationIntegrated()) adapterManager else null

    @JvmStatic
    fun installUncaughtHandler() {
        // Replaces the process-wide default handler for all threads.
        Thread.setDefaultUncaughtExceptionHandler(
            SafeExceptionHandler(uncaughtHandler)
        )
    }

    fun initialize(
        appLaunchTime: Long,
        initializationListener: OnMibeFenInitializationCompleteListener?
    ) {
        // Set first, so isInitPending is already true while the rest of this call runs. The
        // protocol registration below runs on the ad executor and may finish after
        // startInitialization has returned.
        initState = InitState.Initializing
        isGeBlockExists = !LocalStore.getInstance().contains("ge_bl_exist")
        setLoggingEnabled()
        AnrReporter.registerAnrListener(Dispatchers.IO)
        SdkSession.instance.initSdk()
        AdExecutorProvider.getInstance().execute(AdAsyncTask { registerAdSdk(AdSdk.VIBER_EXCHANGE, ViberExchange()) })
        AbNormalDataSender.saveTimestamp(appLaunchTime)
        LtvTracker.saveTimestamp(appLaunchTime)
        startInitialization(initializationListener)
        VitalsReporter.flushStoredVitals()
    }

    fun registerInitListener(initializationListener: OnMibeFenInitializationCompleteListener?) {
        // Replaces the stored listener before the result signal is emitted again.
        initListener = initializationListener
        emitResultSignal()
    }

    fun startInitialization(initializationListener: OnMibeFenInitializationCompleteListener?) {
        // The listener is stored before core initialization starts, so a result delivered to
        // initResultListener can find it.
        initListener = initializationListener
        AdSdkCore.initialize(Dispatchers.IO, Dispatchers.Default, initResultListener)
    }

    private fun shutdownTrackers() {
        ReflectionUtils.shutdown()
        AdJsonLocator.shutdown()
        AdDataLocator.shutdown()
    }

    private fun notifySuccess() {
        if (adapterManager.isMediationIntegrated()) {
            initListener?.onSuccess()
            initListener = null
        }
    }

    fun reloadInternalResourcesIfWasInBackground(check: Boolean?) {
        // Skipped when the app was not in the background or while already initializing. Setting
        // Initializing here keeps isInitPending true until the next result arrives.
        if (check == true && initState != InitState.Initializing) {
            initState = InitState.Initializing
            // Remote config is forced to reload only when no config is cached, the SDK version
            // changed, or the cached config is invalid; local config is always forced to reload.
            if (requiresInitialization()) {
                AdSdkCore.getRemoteConfig().setForceReload(true)
            }
            AdSdkCore.getLocalConfig().setForceReload(true)
            registerInitListener(initListener)
            // The ANR listener is registered again on each return from the background.
            AnrReporter.registerAnrListener(Dispatchers.IO)
        }
    }

    private fun clearInitListener() {
        initListener = null
    }

    fun isInitPending(): Boolean {
        // True in every state except InitializationSucceeded, including InitializationFailed.
        return initState != InitState.InitializationSucceeded
    }

    fun setLoggingEnabled(enable: Boolean = false) {
        // Currently a no-op.
    }

    /**
     * Checks whether an advertising format is enabled.
     *
     * @param adFormat The advertising format to query.
     * @return `true` if enabled; otherwise `false`.
     */
    fun isFormatEnabled(adFormat: AdFormat): Boolean {
        return enabledFormats[adFormat] ?: false
    }

    /**
     * Enables or disables an advertising format.
     *
     * @param adFormat The advertising format to configure.
     * @param enabled `true` to enable; `false` to disable.
     */
    fun setFormatEnabled(adFormat: AdFormat, enabled: Boolean) {
        // Every call, even one that sets the same value, resets all trackers and re-reads
        // priorities.
        enabledFormats[adFormat] = enabled
        resetTimers()
    }

    fun resetTimers() {
        // The session, click and high-CPM trackers are reset before priorities are read again from
        // remote config.
        sessionTracker.reset()
        clickThreshold.reset()
        highCpmLimiter.reset()
        refreshPriorities()
    }

    fun refreshPriorities() {
        priorityMap = AdSdkCore.getRemoteConfig().getSdkPriorities()
    }

    /**
     * Sets SDK configuration options.
     */
    fun applyConfiguration(publisherConfig: AHSdkConfiguration) {
        sdkConfiguration = publisherConfig
        // True only when the configuration has a debug section whose isDebug is true; a null
        // section turns debug off.
        isDebugEnabled = publisherConfig.getDebug()?.isDebug() == true
    }

    private fun loadDebugFlag() {
        val config = AdSdkCore.getRemoteConfig().getDebugConfig()
        config?.let {
            // On SUCCESS this runs after loadPublisherConfig, so a non-null remote debug config
            // replaces the flag with its "e" value; a null config keeps the current value.
            isDebugEnabled = it.optBoolean("e")
        }
    }

    private fun loadPublisherConfig() {
        val config = SdkConfigurationStore.load()
        // A null stored configuration keeps whatever applyConfiguration set earlier.
        config?.let {
            sdkConfiguration = it
        }
    }

    private fun clearAdReferences() {
        adapterManager.directMediationAdReferences.clear();
        adReferences.clear()
    }

    fun startBackgroundJob() {
        if (isGeBlockExists || AnalyticsReporter2.isRateAllowed(LogCategory.PIMP)) {
            // Runs on Dispatchers.Default in the app scope, so this method returns before the
            // event is handled.
            AppCoroutineScope.scope.launch(Dispatchers.Default) {
                EventDispatcher.dispatch(StartupEvent())
            }
        }
    }

    private fun requiresInitialization(): Boolean {
        return !AdSdkCore.getRemoteConfig().hasCachedConfig()
                || SdkSession.instance.isVersionChanged()
                || !AdSdkCore.getRemoteConfig().isConfigValid()
    }

    fun checkAndStart() {
        // Only the main process starts the background job and SdkInitializer; other processes skip
        // both.
        if (ClassAvailability.isMainProcess(MibeFen.getContext(), SdkSession.instance.packageName)) {
            startBackgroundJob()
            SdkInitializer.initialize()
        }
    }

    @JvmStatic
    fun getPriority(adSdk: AdSdk?): AdPriority {
        // A null SDK, or one absent from priorityMap, gives NORMAL.
        return adSdk?.let { priorityMap[it] } ?: AdPriority.NORMAL
    }

    /**
     * Registers the protocol implementation for an AdSdk.
     *
     * @param customAdSdk The AdSdk to register
     * @param adQualityAdNetworkProtocol The protocol implementation for the AdSdk
     */
    fun registerAdSdk(customAdSdk: AdSdk, adQualityAdNetworkProtocol: AdQualityAdNetworkProtocol) {
        adSdkProtocols[customAdSdk] = adQualityAdNetworkProtocol
        if (customAdSdk == AdSdk.VIBER_EXCHANGE) {
            // Registering the exchange SDK also adds its adapter to the network registry; other
            // SDKs only go into adSdkProtocols.
            AdNetworkRegistry2.register(ViberExchangeAdapter3())
        }
    }

    /**
     * Removes tracking for the provided banner views.
     */
    fun removeBannerAds(listOfViews: List<ViewGroup>) {
        adapterManager.removeBannerViews(listOfViews)
        adReferences.removeBannerViews(listOfViews)
    }

    /**
     * Tracks an ad request for the given ad unit.
     *
     * @param adUnitId The ad unit ID associated with the request.
     * @param adFormat The advertising format.
     */
    fun trackAdRequest(adUnitId: String?, adFormat: AdFormat) {
        // A null ad unit id is ignored and tracked in neither store.
        adUnitId ?: return

        if (adapterManager.isMediationIntegrated()) {
            // With mediation, the request is tracked only in the mediation store and never in
            // adReferences.
            adapterManager.directMediationAdReferences.trackRequest(adUnitId, adFormat)
            return
        }

        adReferences.trackRequest(adUnitId, adFormat)
    }

    /**
     * Checks the state of an ad.
     *
     * @param ad The ad reference or an ad id string.
     * @param adFormat The advertising format.
     * @return The ad result, or an unknown result when no ad is given.
     */
    fun checkAd(ad: Any?, adFormat: AdFormat): AdResult {
        // Null gives UNKNOWN without consulting either store. With mediation, both strings and
        // objects go to the mediation store; otherwise a String is looked up as an ad id and
        // anything else as an ad object.
        ad ?: return AdResult(AdStateResult.UNKNOWN)
        return when {
            adapterManager.isMediationIntegrated() -> adapterManager.directMediationAdReferences.checkAd(
                ad,
                adFormat
            )

            ad is String -> adReferences.checkAdId(ad, adFormat)
            else -> adReferences.checkAd(ad, adFormat)
        }
    }

    /**
     * Removes an ad reference from tracking when the ad is no longer needed.
     *
     * @param ad The ad reference to remove.
     * @param adFormat The advertising format.
     */
    fun removeAdReference(
        ad: Any?,
        adFormat: AdFormat
    ) {
        ad ?: return
        // Banners are also removed from BannerManager. Every format is then removed from both the
        // adapter manager and the local store, whether or not mediation is integrated.
        if (adFormat == AdFormat.BANNER) {
            BannerManager.removeBanner(ad)
        }

        adapterManager.removeAd(adFormat, ad)
        adReferences.removeAd(adFormat, ad)
    }

    fun getAnalysisSkipReason(): DirectMediationAdNotVerifyReason? =
        when (AdQualityManager2.initState) {
            InitState.InitializationSucceeded -> null
            InitState.NotInitialized -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_SDK_NOT_INITIALIZED
            InitState.Initializing -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_INITIALIZATION_IN_PROGRESS
            InitState.InitializationFailed -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_POLICY_UNAVAILABLE
        }
}
