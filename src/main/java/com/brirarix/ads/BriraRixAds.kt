/*
 * Puts an ad SDK behind a static facade. The companion object keeps every setting a game passes in
 * its own fields: listeners, GDPR and COPPA state, policies, user id, tags and extra info. It
 * forwards each setting to the single BriraRixAds instance once one exists. The first
 * getInstance(context) call creates that instance, and construction wires session, device info, an
 * HTTP configuration client, a disk fallback and analytics into the SDK that AdsBuilder builds.
 * initialize starts that SDK once, and its callback replays the stored settings, marks the
 * instance initialized and starts banner display; stop resets the flags so initialize can run
 * again.
 */
package com.brirarix.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.brirarix.libs.ads.core.DefaultUserTypeProvider
import com.brirarix.libs.ads.core.Session
import com.brirarix.libs.ads.core.delivery.AdsBuilder
import com.brirarix.libs.ads.core.delivery.DeferredBannerPresenter
import com.eldatec.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.analytics.CustomUserIdValidator
import com.brirarix.libs.ads.core.domain.configuration.AndroidMetadataService
import com.brirarix.libs.ads.core.domain.configuration.BriraRixConfiguration
import com.brirarix.libs.ads.core.domain.configuration.SdkConfigurationService
import com.brirarix.libs.ads.core.domain.configuration.SdkStatusService
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent as InternalGDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.toInternal
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.brirarix.libs.ads.core.infrastructure.analytics.BriraRixAnalytics
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigLocalDiskFallback
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigRepository
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigurationRequestBuilder
import com.brirarix.libs.ads.core.infrastructure.configuration.ConfigurationAPI
import com.brirarix.libs.ads.core.infrastructure.configuration.ConfigurationClient
import com.brirarix.libs.ads.core.infrastructure.configuration.HTTPConfigurationClient
import com.brirarix.libs.ads.core.infrastructure.configuration.HTTPConfigurationService
import com.brirarix.libs.ads.core.infrastructure.configuration.IntervalConfigurationReloader
import com.brirarix.libs.ads.core.infrastructure.device.AndroidDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.DefaultIdForAdvertisingService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.LocationService
import com.brirarix.libs.ads.core.infrastructure.device.ReachabilityService
import com.brirarix.libs.ads.core.infrastructure.device.memory.DeviceMemoryService
import com.brirarix.libs.ads.core.infrastructure.device.time.MonotonicTimer
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.infrastructure.providers.AndroidClassResolver
import com.brirarix.libs.ads.core.infrastructure.providers.ProviderFactory
import com.brirarix.libs.ads.core.utils.AndroidDeviceInfoServiceWrapper
import com.brirarix.libs.analytics.AnalyticsManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Property initializers below run top to bottom during construction, so each property may only
 * read properties declared above it or companion fields. The private constructor means instances
 * come only from the companion's createInstance.
 */
class BriraRixAds private constructor(private val context: Context) {

    private val gson = Gson()
    /**
     * Becomes true only inside the SDK initialize callback and false again in stopInternal.
     * runIfInitialized and getSdkConfigurationInternal both read it.
     */
    private var initialized = false
    /**
     * One repository is shared by SdkConfigurationService, HTTPConfigurationService and
     * AdsBuilder, and isAdsEnabled reads it, so all of them work from the same stored
     * configuration.
     */
    private val adsConfigRepository = AdsConfigRepository()
    private val instanceLogger = Logger(BriraRixAds::class, LoggingPackage.CONTROLLER)
    /**
     * Read once at construction from the context's launch intent. Later intents do not change test
     * mode for this instance.
     */
    private val extras: Extras = getAllExtras()
    private val disposables = CompositeDisposable()
    private val timer: Timer = MonotonicTimer
    /**
     * Captures the companion's current user type provider, tags, custom user id and extra info at
     * construction. Later changes reach the session only through the update*Internal and
     * setExtraInfoInternal methods.
     */
    private val sessionService: Session = Session(
        context, timer,
        _userTypeProvider, _customSegmentationTags, _customUserId, _extraInfo, eventBus
    )

    /**
     * Created on first use, which happens only from getSdkConfigurationInternal after
     * initialization has finished.
     */
    private val sdkConfigurationService: SdkConfigurationService by lazy {
        SdkConfigurationService(adsConfigRepository)
    }

    private val sdkStatusService: SdkStatusService = SdkStatusService()

    /**
     * First used during construction, when createConfigurationService hands it to the request
     * builder, so this lazy block effectively runs inside the constructor.
     */
    private val deviceInfoService: DeviceInfoService by lazy {
        val deviceInfoService = AndroidDeviceInfoService(
            context, LocationService(), ReachabilityService(context),
            DeviceMemoryService(context), DefaultIdForAdvertisingService(context)
        )

        // Test mode needs all three launch extras. Here the real service is wrapped with the
        // override map of gaid, publisherId and a fixed bundleId.
        if (extras.inTestMode()) {
            instanceLogger.debug("Running In test mode", extras.overrideParams())
            AndroidDeviceInfoServiceWrapper(
                deviceInfoService,
                extras.overrideParams()
            )
        } else {
            instanceLogger.debug("Running In production mode")
            deviceInfoService
        }
    }

    private val briraRixConfiguration: BriraRixConfiguration by lazy {
        BriraRixConfiguration(AndroidMetadataService(context))
    }

    /**
     * Reading applicationId here forces the lazy briraRixConfiguration during construction. The
     * preferences file is named after the application id.
     */
    private val sharedPreferences = context.getSharedPreferences(
        briraRixConfiguration.applicationId, Context.MODE_PRIVATE
    )

    /**
     * Backed by the preferences file named after the application id, sharing the instance's Gson
     * object.
     */
    private val fallbackConfigurationService =
        AdsConfigLocalDiskFallback(sharedPreferences, gson)

    /**
     * Must stay declared above configurationService. createConfigurationService reads this field,
     * and if it were declared later it would still be null when read.
     */
    private val configurationClient: ConfigurationClient = createConfigurationClient()
    private val configurationService: HTTPConfigurationService = createConfigurationService()
    /**
     * Set by the compareAndSet in initialize and cleared only by stopInternal. After a successful
     * start it therefore stays true together with initialized, and sdkStatusService.eval receives
     * both.
     */
    private var initializing = AtomicBoolean(false)
    /**
     * Built after configurationService, sessionService, fallbackConfigurationService and
     * deviceInfoService, because getAdsBuilder reads all of them.
     */
    private val briraRixAdsSdk = getAdsBuilder().build()

    /**
     * Constructed here but told to start only from the initialize callback in doInitialize.
     */
    private val bannerPresenter = DeferredBannerPresenter(briraRixAdsSdk)

    /**
     * The Gson converter parses responses, and the RxJava 2 adapter lets ConfigurationAPI methods
     * return RxJava types. The OkHttp client supplies the call timeout.
     */
    private fun createConfigurationApi(): ConfigurationAPI {
        return Retrofit.Builder()
            .baseUrl("https://config.ads.example:443")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(createHTTPClient())
            .build()
            .create<ConfigurationAPI>(ConfigurationAPI::class.java)
    }

    private fun createConfigurationClient(): ConfigurationClient {
        return HTTPConfigurationClient(createConfigurationApi(), gson)
    }

    private fun createConfigurationService(): HTTPConfigurationService {
        // In test mode the configuration request uses the APP_ID launch extra. appId!! cannot fail
        // there, because inTestMode() requires all three extras to be non-null. Otherwise the
        // manifest application id is used.
        val appId = when (extras.inTestMode()) {
            true -> extras.appId!!
            false -> briraRixConfiguration.applicationId
        }
        val requestBuilder =
            AdsConfigurationRequestBuilder(appId, "brirarix", deviceInfoService, sessionService)

        return HTTPConfigurationService(
            configurationClient, requestBuilder,
            eventBus, timer, gson, adsConfigRepository
        )
    }

    private fun createHTTPClient(): OkHttpClient {
        // A 60000 ms limit means one minute for the whole call, covering connect, write and read
        // together.
        return OkHttpClient.Builder()
            .callTimeout(60000, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Called only from initialize, after the compareAndSet has succeeded. Settings are applied in
     * two stages: listeners before the SDK starts, and consent, COPPA status and policies inside
     * its callback.
     */
    private fun doInitialize(onInitialized: Runnable? = null) {
        // These are the listeners the companion stored. Any set while an instance existed were
        // also forwarded directly by the add*Listener methods.
        _bannerListener?.let {
            briraRixAdsSdk.addBannerListener(it)
        }
        _interstitialListener?.let {
            briraRixAdsSdk.addInterstitialListener(it)
        }
        _rewardedListener?.let {
            briraRixAdsSdk.addRewardedListener(it)
        }

        _nativeListener?.let { briraRixAdsSdk.addNativeListener(it) }

        // The callback applies the companion's latest stored values, not whatever was current at
        // construction. A consent or COPPA change made before initialization therefore still takes
        // effect here.
        briraRixAdsSdk.initialize {
            briraRixAdsSdk.setGdprConsent(_gdprConsent)
            briraRixAdsSdk.setCoppaStatus(_isApplicationChildDirected)
            briraRixAdsSdk.setUserCantGiveGDPRConsent(_userCantGiveGDPRConsent)

            // Every stored policy is added once more here, on top of the list given to
            // AdsBuilder.withPolicies and any that addAdPolicy already forwarded.
            for (policy in _policies) {
                briraRixAdsSdk.addAdPolicy(policy)
            }

            // Set before startShowing and onInitialized run, so show or stop calls made from the
            // callback pass runIfInitialized.
            initialized = true

            bannerPresenter.startShowing()

            onInitialized?.run()
        }
    }

    /**
     * Analytics and the builder always use the manifest application id, even in test mode, where
     * only the configuration request switches to the APP_ID extra.
     */
    private fun getAdsBuilder(): AdsBuilder {
        val appId = briraRixConfiguration.applicationId
        val adsConfigurationService = configurationService
        val defaultGdprConsent = InternalGDPRConsent.UNKNOWN
        val defaultCoppaStatus = CoppaStatus.UNKNOWN
        val analytics = getAnalytics(context, appId)
        // The instance's analytics join whatever the companion's addAnalytics put in the
        // repository before construction. Both the repository and this analytics object go to the
        // builder.
        analyticsRepository.add(analytics)
        return AdsBuilder(
            adsConfigurationService, sessionService,
            fallbackConfigurationService, eventBus, timer, defaultGdprConsent, defaultCoppaStatus,
            context, deviceInfoService, analyticsRepository, analytics, gson, ProviderFactory(
                AndroidClassResolver()
            ), adsConfigRepository
        ).configurationReloader(IntervalConfigurationReloader(adsConfigurationService, eventBus))
            // The game's policies (the companion's list, which addAdPolicy fills) are wired into each SDK
            // a configuration reload builds as well.
            .withPolicies(_policies)
    }

    /**
     * gaid uses getExtra's default key "GAID". When any of the three extras is null, test mode is
     * off.
     */
    private fun getAllExtras(): Extras {
        val gaid = getExtra(context = context)
        val appId = getExtra(key = "APP_ID", context = context)
        val publisherId = getExtra(key = "PUBLISHER_ID", context = context)
        return Extras(gaid, appId, publisherId)
    }

    /**
     * The cast requires the instance's context to be an Activity. Otherwise it throws
     * ClassCastException during construction, which the companion's initialize catches and logs.
     */
    private fun getAnalytics(context: Context, appId: String): BriraRixAnalytics {
        val smAnalytics = AnalyticsManager.init(context, appId)
            .withTopaz(true)
            .finishInit()
        return BriraRixAnalytics(
            context as Activity,
            smAnalytics
        )
    }

    // Extras are only read from an activity launched as the app's main launcher entry
    private fun getExtra(key: String = "GAID", context: Context): String? {
        // A non-Activity context, a non-launcher intent or a missing extras bundle all lead to
        // null.
        if (context is Activity) {
            val intent = context.intent
            if (Intent.ACTION_MAIN == intent.action &&
                intent.categories.contains(Intent.CATEGORY_LAUNCHER)
            ) {
                val extras = intent.extras
                if (extras != null) {
                    return extras.getString(key)
                }
            }
        }
        return null
    }

    /**
     * Before initialization, and again after stop, this returns the unavailable configuration
     * instead of reading the repository.
     */
    private fun getSdkConfigurationInternal(): SdkConfiguration {
        if (!initialized) {
            return SdkConfigurationService.unavailable()
        }
        return sdkConfigurationService.get()
    }

    private fun getSdkStatusInternal(): SdkStatus {
        // Status is derived from the current ads-enabled flag and both lifecycle flags. For
        // example, after stop the call becomes eval(enabled, false, false).
        return sdkStatusService.eval(isAdsEnabled(), initializing.get(), initialized)
    }

    /**
     * Two guards apply. An initialized instance returns at once, and the atomic flag makes sure
     * only one caller reaches doInitialize while a start is in progress.
     */
    private fun initialize(onInitialized: Runnable? = null) {
        if (initialized) {
            instanceLogger.info("BriraRix SDK already initialized")
            return
        }
        // compareAndSet(false, true) succeeds for exactly one caller. A second call before the
        // callback only logs, and its onInitialized runnable is never run.
        when (initializing.compareAndSet(false, true)) {
            true -> {
                doInitialize(onInitialized)
            }
            false -> {
                instanceLogger.info("BriraRix SDK is still being initialized")
            }
        }
    }

    /**
     * getOrDefault means this has a value even before any configuration has loaded.
     */
    private fun isAdsEnabled(): Boolean {
        return adsConfigRepository.getOrDefault().adsEnabled
    }

    /**
     * Callers without a tag are treated as the "undefined" tag, the same default the show methods
     * use.
     */
    private fun isInterstitialReadyToShowInternal(tag: String = "undefined"): Boolean {
        return briraRixAdsSdk.isInterstitialReadyToShow(tag)
    }

    private fun isNativeReadyToShowInternal(tag: String?): Boolean {
        // The native paths take a nullable tag and map null to "undefined" through tag().
        return briraRixAdsSdk.isNativeReadyToShow(tag(tag))
    }

    private fun isRewardedReadyToShowInternal(tag: String = "undefined"): Boolean {
        return briraRixAdsSdk.isRewardedReadyToShow(tag)
    }

    /**
     * When not initialized, the action is dropped after a warning and nothing is queued. The
     * companion's stored values are what later reach the SDK through doInitialize.
     */
    private fun runIfInitialized(action: () -> Unit) {
        if (!initialized) {
            instanceLogger.warning(
                "BriraRix SDK must be initialized. Make you sure to call BriraRixAds.initialize() "
            )
            return
        }
        action()
    }

    /**
     * Not gated by initialization; the session is updated immediately because it exists from
     * construction.
     */
    internal fun setExtraInfoInternal(extraInfo: Map<String, Any>) {
        sessionService.extraInfo = extraInfo
    }

    /**
     * Before initialization this does nothing. The companion's _gdprConsent, already updated by
     * the caller, is applied in the initialize callback instead.
     */
    internal fun setHasGDPRConsentInternal(consent: GDPRConsent) {
        runIfInitialized {
            briraRixAdsSdk.setGdprConsent(consent.toInternal())
        }
    }

    internal fun setIsApplicationChildDirectedInternal(status: CoppaStatus) {
        runIfInitialized {
            briraRixAdsSdk.setCoppaStatus(status)
        }
    }

    internal fun setUserCantGiveGDPRConsentInternal(status: Boolean) {
        runIfInitialized {
            briraRixAdsSdk.setUserCantGiveGDPRConsent(status)
        }
    }

    /**
     * Not gated by runIfInitialized. The call goes straight to the banner presenter, which is
     * started only from the initialize callback.
     */
    internal fun showBanner(tag: String = "undefined", bannerContainer: Banner) {
        bannerPresenter.showBanner(tag, bannerContainer)
    }

    internal fun showInterstitial(tag: String = "undefined") {
        runIfInitialized {
            briraRixAdsSdk.showInterstitial(tag)
        }
    }

    internal fun showNativeAd(
        tag: String?,
        adView: NativeAdView,
        adViewBinder: NativeAdViewBinder
    ) {
        runIfInitialized {
            briraRixAdsSdk.showNativeAd(tag(tag), adView, adViewBinder)
        }
    }

    internal fun showRewarded(tag: String = "undefined") {
        runIfInitialized {
            briraRixAdsSdk.showRewarded(tag)
        }
    }

    internal fun stopBanner(bannerContainer: Banner) {
        bannerPresenter.stopBanner(bannerContainer)
    }

    /**
     * Stops the SDK, drops Rx subscriptions and clears both flags, so a later initialize on the
     * same instance runs doInitialize again. The instance itself stays in the companion.
     */
    internal fun stopInternal() {
        runIfInitialized {
            briraRixAdsSdk.stop()
            disposables.clear()
            initializing.set(false)
            initialized = false
        }
    }

    internal fun stopNativeAd(adView: NativeAdView) {
        runIfInitialized {
            briraRixAdsSdk.stopNativeAd(adView)
        }
    }

    /**
     * Maps null to "undefined", for example tag(null) gives "undefined" and tag("menu") gives
     * "menu".
     */
    private fun tag(tag: String?) = tag ?: "undefined"

    internal fun updateCustomSegmentationTagsInternal(tags: Set<String>) {
        sessionService.updateCustomSegmentationTags(tags)
    }

    internal fun updateCustomUserIdInternal(customUserId: String) {
        sessionService.updateCustomUserId(customUserId)
    }

    internal fun updateUserTypeProviderInternal(userTypeProvider: UserTypeProvider) {
        sessionService.updateUserTypeProvider(userTypeProvider)
    }

    fun addRewardedListenerInternal(listener: RewardedEventListener) {
        briraRixAdsSdk.addRewardedListener(listener)
    }

    internal fun addAdPolicyInternal(policy: AdPolicy) {
        briraRixAdsSdk.addAdPolicy(policy)
    }

    private fun addAnalyticsInternal(analytics: Analytics) {
        briraRixAdsSdk.addAnalytics(analytics)
    }

    internal fun addBannerListenerInternal(listener: BannerEventListener) {
        briraRixAdsSdk.addBannerListener(listener)
    }

    internal fun addInterstitialListenerInternal(listener: InterstitialEventListener) {
        briraRixAdsSdk.addInterstitialListener(listener)
    }

    internal fun addNativeListenerInternal(listener: NativeEventListener) {
        briraRixAdsSdk.addNativeListener(listener)
    }

    /**
     * Holds the three launch-intent extras. Test mode is on only when gaid, APP_ID and
     * PUBLISHER_ID are all present.
     */
    data class Extras(val gaid: String?, val appId: String?, val publisherId: String?) {
        fun inTestMode() = gaid != null && appId != null && publisherId != null
        /**
         * Outside test mode the map is empty. Inside it, the !! operators are covered by
         * inTestMode().
         */
        fun overrideParams(): Map<String, String> =
            when (inTestMode()) {
                false -> mapOf()
                true -> mapOf(
                    "gaid" to gaid!!,
                    "publisherId" to publisherId!!,
                    "bundleId" to "doesnotmatter"
                )
            }
    }

    companion object {

        /**
         * Stored first so a later instance picks the policy up through withPolicies and
         * doInitialize, then forwarded when an instance already exists.
         */
        @JvmStatic
        fun addAdPolicy(policy: AdPolicy) {
            _policies.add(policy)

            runIfInstanceCreated {
                instance?.addAdPolicyInternal(policy)
            }
        }

        @JvmStatic
        fun addAnalytics(analytics: Analytics) {
            // Goes only into the shared repository, which AdsBuilder receives when the instance is
            // constructed. Nothing is forwarded to an existing instance here.
            analyticsRepository.add(analytics)
        }

        @JvmStatic
        fun addBannerListener(bannerEventListener: BannerEventListener) {
            // Only one banner listener is kept. A new one replaces the stored reference, while an
            // existing instance also receives it through addBannerListener.
            _bannerListener = bannerEventListener

            runIfInstanceCreated {
                instance?.addBannerListenerInternal(_bannerListener!!)
            }
        }

        @JvmStatic
        fun addInterstitialListener(interstitialEventListener: InterstitialEventListener) {
            _interstitialListener = interstitialEventListener

            runIfInstanceCreated {
                instance?.addInterstitialListenerInternal(_interstitialListener!!)
            }
        }

        @JvmStatic
        fun addNativeListener(nativeEventListener: NativeEventListener) {
            // Forwards the parameter, which is the same object just stored in _nativeListener.
            _nativeListener = nativeEventListener

            runIfInstanceCreated {
                instance?.addNativeListenerInternal(nativeEventListener)
            }
        }

        @JvmStatic
        fun addRewardedListener(rewardedEventListener: RewardedEventListener) {
            _rewardedListener = rewardedEventListener

            runIfInstanceCreated {
                instance?.addRewardedListenerInternal(_rewardedListener!!)
            }
        }

        @JvmStatic
        fun getDomainEventsObservable(): Observable<DomainEvent> = eventBus.asObservable()

        @JvmStatic
        val sdkConfiguration: SdkConfiguration
            get() = instance?.getSdkConfigurationInternal() ?: Defaults.sdkConfiguration

        @JvmStatic
        val sdkStatus: SdkStatus
            get() = instance?.getSdkStatusInternal() ?: Defaults.sdkStatus

        @JvmStatic
        fun initialize(context: Context, customUserId: String, onInitialized: Runnable? = null) {
            try {
                updateCustomUserId(customUserId)
                getInstance(context).initialize(onInitialized)
            } catch (e: Throwable) {
                logger.error(
                    "Initialization Error",
                    mapOf("error" to e.localizedMessage), e
                )
            }
        }

        @Deprecated(
            message = "The SDK already checks if there is an interstitial ready when calling showInterstitial"
        )
        @JvmStatic
        fun isInterstitialReadyToShow(tag: String? = null): Boolean {
            return instance?.let { ads ->
                tag?.let { ads.isInterstitialReadyToShowInternal(tag) }
                    ?: ads.isInterstitialReadyToShowInternal()
            }
                ?: false
        }

        @JvmStatic
        fun isNativeReadyToShow(tag: String? = null): Boolean {
            return instance?.isNativeReadyToShowInternal(tag) ?: false
        }

        @JvmStatic
        fun isRewardedReadyToShow(tag: String? = null): Boolean {
            return instance?.let { ads ->
                tag?.let { ads.isRewardedReadyToShowInternal(tag) } ?: ads.isRewardedReadyToShowInternal()
            }
                ?: false
        }

        /**
         * Checks only that an instance exists, not that it is initialized. The instance methods
         * apply their own runIfInitialized check where needed.
         */
        private fun runIfInstanceCreated(action: () -> Unit) {
            if (instance == null) {
                logger.warning(
                    "BriraRix SDK must be initialized. Make you sure to call BriraRixAds.initialize(context) "
                )
                return
            }
            action()
        }

        @JvmStatic
        fun setExtraInfo(extraInfo: Map<String, Any>) {
            _extraInfo = extraInfo

            runIfInstanceCreated {
                instance?.setExtraInfoInternal(_extraInfo)
            }
        }

        @JvmStatic
        fun setHasGDPRConsent(consent: GDPRConsent) {
            // Stores the internal form for replay in the initialize callback. The instance
            // converts again when it forwards.
            _gdprConsent = consent.toInternal()

            runIfInstanceCreated {
                instance?.setHasGDPRConsentInternal(consent)
            }
        }

        @Deprecated(
            "setHasGDPRConsent will change it's arguments to a GDPRConsent enum class.",
            ReplaceWith("setHasGDPRConsent(consent)", "import com.brirarix.ads.GDPRConsent")
        )
        @JvmStatic
        fun setHasGDPRConsent(status: Boolean) {
            // true maps to GRANTED and false to NOT_GRANTED, and then the enum overload runs.
            val consent = when (status) {
                true -> GDPRConsent.GRANTED
                false -> GDPRConsent.NOT_GRANTED
            }
            setHasGDPRConsent(consent)
        }

        @JvmStatic
        fun setIsApplicationChildDirected(status: CoppaStatus) {
            _isApplicationChildDirected = status

            runIfInstanceCreated {
                instance?.setIsApplicationChildDirectedInternal(_isApplicationChildDirected)
            }
        }

        @Deprecated(
            "setIsApplicationChildDirected will change it's arguments to a CoppaStatus enum class."
        )
        @JvmStatic
        fun setIsApplicationChildDirected(status: Boolean) {
            // true maps to CHILD_TREATMENT_TRUE and false to CHILD_TREATMENT_FALSE. The value is
            // stored and forwarded like the enum overload.
            _isApplicationChildDirected = when (status) {
                true -> CoppaStatus.CHILD_TREATMENT_TRUE
                false -> CoppaStatus.CHILD_TREATMENT_FALSE
            }

            runIfInstanceCreated {
                instance?.setIsApplicationChildDirectedInternal(_isApplicationChildDirected)
            }
        }

        @JvmStatic
        fun setUserCantGiveGDPRConsent(status: Boolean) {
            _userCantGiveGDPRConsent = status

            runIfInstanceCreated {
                instance?.setUserCantGiveGDPRConsentInternal(_userCantGiveGDPRConsent)
            }
        }

        @JvmStatic
        fun showBanner(context: Context, bannerContainer: Banner, tag: String? = null) {
            runIfInstanceCreated {
                tag?.let {
                    getInstance(context).showBanner(tag, bannerContainer)
                } ?: getInstance(context).showBanner(bannerContainer = bannerContainer)
            }
        }

        @JvmStatic
        fun showInterstitial(context: Context, tag: String? = null) {
            runIfInstanceCreated {
                tag?.let {
                    getInstance(context).showInterstitial(tag)
                } ?: getInstance(context).showInterstitial()
            }
        }

        @JvmStatic
        fun showNativeAd(
            context: Context,
            adView: NativeAdView,
            adViewBinder: NativeAdViewBinder,
            tag: String? = null
        ) {
            runIfInstanceCreated {
                getInstance(context).showNativeAd(tag, adView, adViewBinder)
            }
        }

        @JvmStatic
        fun showRewarded(context: Context, tag: String? = null) {
            runIfInstanceCreated {
                tag?.let {
                    getInstance(context).showRewarded(tag)
                } ?: getInstance(context).showRewarded()
            }
        }

        @JvmStatic
        fun stop() {
            runIfInstanceCreated {
                instance?.stopInternal()
            }
        }

        @JvmStatic
        fun stopBanner(context: Context, bannerContainer: Banner) {
            runIfInstanceCreated {
                getInstance(context).stopBanner(bannerContainer)
            }
        }

        @JvmStatic
        fun stopNativeAd(context: Context, adView: NativeAdView) {
            runIfInstanceCreated {
                getInstance(context).stopNativeAd(adView)
            }
        }

        @JvmStatic
        fun updateCustomSegmentationTags(tags: Set<String>) {
            _customSegmentationTags = tags

            runIfInstanceCreated {
                instance?.updateCustomSegmentationTagsInternal(_customSegmentationTags)
            }
        }

        @JvmStatic
        fun updateCustomUserId(customUserId: String) {
            // The check runs before storing, so a value it rejects by throwing is neither stored
            // nor forwarded.
            customUserIdValidator.check(customUserId)
            _customUserId = customUserId

            runIfInstanceCreated {
                instance?.updateCustomUserIdInternal(_customUserId)
            }
        }

        @Deprecated(
            message = "updateUserTypeProvider is deprecated, use updateCustomSegmentationTags instead",
            replaceWith = ReplaceWith("updateCustomSegmentationTags(tags)")
        )
        @JvmStatic
        fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) {
            _userTypeProvider = userTypeProvider

            runIfInstanceCreated {
                instance?.updateUserTypeProviderInternal(_userTypeProvider)
            }
        }

        /**
         * Only createInstance sets this, and nothing in the companion clears it. All companion
         * methods share this one instance.
         */
        internal var instance: BriraRixAds? = null

        internal fun getInstance(context: Context): BriraRixAds {
            return instance ?: createInstance(context)
        }

        private fun createInstance(context: Context): BriraRixAds {
            instance = BriraRixAds(context)
            return instance!!
        }

        private var _nativeListener: NativeEventListener? = null
        private var _bannerListener: BannerEventListener? = null
        private var _interstitialListener: InterstitialEventListener? = null
        private var _rewardedListener: RewardedEventListener? = null

        private var _userCantGiveGDPRConsent: Boolean = false
        private var _userTypeProvider: UserTypeProvider = DefaultUserTypeProvider()
        private var _customSegmentationTags: Set<String> = setOf()
        private var _gdprConsent: InternalGDPRConsent = InternalGDPRConsent.UNKNOWN
        private var _isApplicationChildDirected = CoppaStatus.UNKNOWN
        /**
         * The same list object is passed to AdsBuilder.withPolicies, so policies added later are
         * visible through that reference too.
         */
        private var _policies: MutableList<AdPolicy> = mutableListOf()
        private var _extraInfo: Map<String, Any> = mapOf()
        /**
         * Empty until initialize or updateCustomUserId stores a checked value.
         */
        private var _customUserId: String = ""

        private val logger = Logger(BriraRixAds::class, LoggingPackage.CONTROLLER)
        private val analyticsRepository = AnalyticsRepository()
        /**
         * Lazy, so the bus is created on first use, either by a subscriber or by the first
         * instance construction.
         */
        private val eventBus: EventBus by lazy { EventBus() }
        private val customUserIdValidator = CustomUserIdValidator()

        /**
         * Fallback values the companion returns while no instance exists.
         */
        class Defaults {
            companion object {
                val sdkStatus: SdkStatus = SdkStatus.NOT_INITIALIZED
                val sdkConfiguration: SdkConfiguration =
                    SdkConfiguration(
                        AdTypeConfiguration(false),
                        AdTypeConfiguration(false),
                        AdTypeConfiguration(false),
                        AdTypeConfiguration(false)
                    )
            }
        }
    }
}
