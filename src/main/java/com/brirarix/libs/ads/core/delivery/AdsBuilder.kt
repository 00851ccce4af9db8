/*
 * Builds the ad SDK that the game uses and swaps its implementation whenever a configuration is
 * applied. build() returns an SdkProxy that starts out wrapping a NotInitializedController.
 * loadProxyAndInitialize() fetches a configuration, or falls back to the locally stored one, and
 * hands it to reloadProxy(). reloadProxy() stops the proxy, builds either an ads-off or a full
 * controller, waits for that controller's initialize callback and then installs it as the proxy's
 * current SDK. build() must run before either load method, because both dereference sdkProxy with
 * !!, and the builder's fields (adsConfig, adsConfigSource, sdkProxy, policies) carry state from
 * one build to the next.
 */
package com.brirarix.libs.ads.core.delivery

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.NativeEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.actions.InitializeEventListeners
import com.brirarix.libs.ads.core.actions.NotifyToClientListeners
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsLogger
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsParamsMapper
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.analytics.AndroidSDKVersionService
import com.brirarix.libs.ads.core.domain.analytics.SDKVersionService
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsConfigFallbackRepo
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigSource
import com.brirarix.libs.ads.core.domain.configuration.CadsAnalyticsLogger
import com.brirarix.libs.ads.core.domain.configuration.CadsBaseParamsAnalyticsMapper
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationReloaderService
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationService
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.brirarix.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.brirarix.libs.ads.core.domain.events.DisplayTracker
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.brirarix.libs.ads.core.domain.lifecycle.LifecycleListener
import com.brirarix.libs.ads.core.domain.lifecycle.LifecycleNotifier
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationsConsentStatusRepositoryImplementation
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.AndroidInternetConnectionServiceFactory
import com.eldatec.libs.ads.core.infrastructure.DefaultUUIDGenerator
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigRepository
import com.brirarix.libs.ads.core.infrastructure.configuration.ConfigurationError
import com.brirarix.libs.ads.core.infrastructure.context.DeliveryContext
import com.brirarix.libs.ads.core.infrastructure.device.AndroidDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.CachingDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.DefaultIdForAdvertisingService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.LocationService
import com.brirarix.libs.ads.core.infrastructure.device.ReachabilityService
import com.brirarix.libs.ads.core.infrastructure.device.memory.DeviceMemoryService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.providers.ProviderFactory
import com.brirarix.libs.ads.core.utils.DependencyInjectionWiring
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Completable
import io.reactivex.Single

/**
 * deviceInfoServiceStub, when non-null, replaces the caching Android device info service that init
 * would otherwise create.
 */
class AdsBuilder(
  private val configurationService: ConfigurationService,
  private val sessionService: SessionService,
  private val adsConfigFallbackRepo: AdsConfigFallbackRepo,
  private val eventBus: EventBus,
  private val timer: Timer,
  private val gdprConsentStatus: GDPRConsent,
  private val coppaStatus: CoppaStatus,
  private var context: Context,
  deviceInfoServiceStub: DeviceInfoService? = null,
  private val analyticsRepository: AnalyticsRepository,
  private val lifecycleListener: LifecycleListener,
  private val gson: Gson,
  private val providerFactory: ProviderFactory,
  private val adsConfigRepository: AdsConfigRepository
) {

  /**
   * One repository of client listeners is shared by the proxy, the not-initialized, ads-off and
   * full controllers, and the bus-to-listener forwarding, so listeners registered before a reload
   * stay in place afterwards.
   */
  private val externalListenersRepository: AdListenersRepository by lazy { AdListenersRepository() }

  private val displayTracker: DisplayTracker by lazy { DisplayTracker(eventBus) }

  private val getAdsConfig: GetAdsConfig by lazy { GetAdsConfig(adsConfigRepository) }

  /**
   * Forwards events from the event bus to the listeners held in externalListenersRepository; both
   * controller paths receive this same instance.
   */
  private val initializeEventListeners: InitializeEventListeners by lazy {
    InitializeEventListeners(NotifyToClientListeners(eventBus.asObservable(), externalListenersRepository))
  }

  private val uuidGenerator: UUIDGenerator by lazy { DefaultUUIDGenerator() }

  private val sdkVersionService: SDKVersionService by lazy { AndroidSDKVersionService() }

  /**
   * A custom getter, so every access creates a new reloader action using whatever
   * configurationReloader holds at that moment; configurationReloader() therefore has to be called
   * before the build it should affect.
   */
  private val initializeConfigurationReloader: InitializeConfigurationReloader
    get() {
      return InitializeConfigurationReloader(configurationReloader, this)
    }

  /**
   * Remains the disabled config until a load or buildSdk assigns the config actually applied;
   * getAppliedConfig() returns it.
   */
  private var adsConfig: AdsConfig = AdsConfig.disabledConfig()
  private var adsConfigSource: AdsConfigSource = AdsConfigSource.unknown

  /**
   * Assigned once in init, either to the stub or to the caching service.
   */
  private val deviceInfoService: DeviceInfoService

  /**
   * Stays null unless configurationReloader() is called; it is passed as it stands into
   * InitializeConfigurationReloader.
   */
  private var configurationReloader: ConfigurationReloaderService? = null

  private var bannerListener: BannerEventListener? = null
  private var interstitialEventListener: InterstitialEventListener? = null
  private var rewardedEventListener: RewardedEventListener? = null
  private var nativeEventListener: NativeEventListener? = null

  /**
   * The player's regulation statuses (that they can't give GDPR consent) live here for every SDK the builder
   * builds, so a configuration reload's SDK keeps what the game set on the running one.
   */
  private val regulationsConsentStatusRepository = RegulationsConsentStatusRepositoryImplementation()

  // Proxy
  internal var sdkProxy: SdkProxy? = null
  /**
   * Passed as initialPolicies only to the full controller, and read at build time, so
   * withPolicies() after a load takes effect at the next reload.
   */
  private var policies: List<AdPolicy> = ArrayList() // by default, no policies

  /**
   * The order matters: DeliveryContext.context must be set before cachingDeviceInfoService() reads
   * it, and deviceInfoService must be assigned before configureCadsAnalyticsLogger() uses it.
   */
  init {
    DeliveryContext.context = context
    deviceInfoService = deviceInfoServiceStub ?: cachingDeviceInfoService()
    registerLifecycleNotifier()
    configureCadsAnalyticsLogger()
  }

  /**
   * Initialized after the init block because Kotlin runs initializers in textual order, so
   * deviceInfoService is already set here. The mapper and logger receive the adsConfig and
   * adsConfigSource values held at construction, which are the disabled config and the unknown
   * source, and reassigning those fields later does not change what they hold.
   */
  private val analyticsLogger: AnalyticsLogger =
    AnalyticsLogger(
      analyticsRepository,
      eventBus.asObservable(),
      AnalyticsParamsMapper(
        deviceInfoService,
        sessionService,
        adsConfigSource,
        adsConfig,
        timer,
        sdkVersionService,
        null,
        gson
      ),
      adsConfig
    )

  /**
   * Reachability reads DeliveryContext.context, which init has already set to the same context
   * that the memory and advertising-id services receive directly.
   */
  private fun androidDeviceInfoService() =
    AndroidDeviceInfoService(
      DeliveryContext.context,
      LocationService(),
      ReachabilityService(DeliveryContext.context),
      DeviceMemoryService(context),
      DefaultIdForAdvertisingService(context)
    )

  private fun cachingDeviceInfoService() =
    CachingDeviceInfoService(androidDeviceInfoService(), 3000L)

  /**
   * Started once, when the builder is constructed. By contrast, analyticsLogger is started only in
   * the ads-off path, at each initialization.
   */
  private fun configureCadsAnalyticsLogger() {
    val cadsParamMapper = CadsBaseParamsAnalyticsMapper(
      deviceInfoService,
      timer,
      sessionService,
      AndroidSDKVersionService()
    )
    CadsAnalyticsLogger(
      analyticsRepository,
      eventBus.asObservable(),
      cadsParamMapper
    ).start()
  }

  private fun buildSdk(
    adsConfig: AdsConfig,
    adsConfigSource: AdsConfigSource
  ): Single<BriraRixAdsSdk> {
    // fromCallable defers the work until subscription, so the config is recorded and saved only
    // when initializeSdk's chain is subscribed.
    return Single.fromCallable {
      this.adsConfig = adsConfig
      // The applied config is the one GetAdsConfig and the facade read from then on.
      adsConfigRepository.save(adsConfig)

      // A disabled config yields a controller that does not go through the dependency wiring at
      // all. Its start lambda restarts event forwarding and analytics.
      if (adsConfig.adsDisabled()) {
        // Forwards bus events to client listeners and starts analytics, which the AdsOffController
        // path needs, at each initialization (an initialization after a stop starts them again).
        return@fromCallable AdsOffController(
          externalListenersRepository,
          analyticsRepository,
          displayTracker,
          getAdsConfig,
          uuidGenerator,
          start = {
            RxUtils.addToSubscriptions(initializeEventListeners().subscribe())
            analyticsLogger.start()
          }
        )
      } else {
        // The willInitialize lifecycle event is sent on the bus after the wiring has been
        // constructed and before the AdsController exists.
        val wiring =
          DependencyInjectionWiring(
            adsConfig = adsConfig,
            sessionService = sessionService,
            initializeConfigurationReloader = initializeConfigurationReloader,
            analyticsRepository = analyticsRepository,
            adsConfigSource = adsConfigSource,
            eventBus = eventBus,
            timer = timer,
            // A reload's SDK starts with the consent and COPPA status the running one holds (the
            // game's, set after the first initialization); the first build takes the not-initialized
            // SDK's, unknown, as the facade gives them.
            gdprConsentStatus = sdkProxy?.getGdprConsent() ?: gdprConsentStatus,
            coppaStatus = sdkProxy?.getCoppaStatus() ?: coppaStatus,
            regulationsConsentStatusRepository = regulationsConsentStatusRepository,
            initialPolicies = policies,
            deviceInfoService = deviceInfoService,
            gson = gson,
            providerFactory = providerFactory,
            connectionService = AndroidInternetConnectionServiceFactory().create(context),
            displayTracker = displayTracker,
            getAdsConfig = getAdsConfig,
            initializeEventListeners = initializeEventListeners,
            uuidGenerator = uuidGenerator,
            sdkVersionService = sdkVersionService
          )
            .also { eventBus.onNext(LifeCycleEvent(LifeCycleState.willInitialize)) }


        // The wiring's initializer becomes the controller's start action, which the initialize
        // call in SdkInitializeSubscriber drives.
        return@fromCallable AdsController(
          bannerService = wiring.bannerService,
          displayInterstitialAd = wiring.displayInterstitialAd,
          displayVideoAd = wiring.displayRewardedVideoAd,
          nativeAdDisplayService = wiring.nativeAdDisplayService,
          start = wiring.getInitializer(),
          sessionService = sessionService,
          regulationConsentService = wiring.getRegulationsConsentStatusService(),
          adListenersRepository = externalListenersRepository,
          adPolicyRepository = wiring.adPoliciesRepository,
          analyticsRepository = analyticsRepository,
          adsReadyService = wiring.adsReadyService
        )
      }
    }
  }

  /**
   * The resulting Single emits the new SDK only when its initialize callback fires; if the
   * callback is never invoked, the chain never completes and the proxy keeps its previous SDK.
   */
  private fun initializeSdk(
    adsConfig: AdsConfig,
    adsConfigSource: AdsConfigSource
  ): Single<BriraRixAdsSdk> {
    return Single.just(adsConfig)
      .flatMap { config ->
        buildSdk(config, adsConfigSource)
      }
      .flatMap { newSdk ->
        Single.create(SdkInitializeSubscriber(newSdk))
      }
  }

  private fun registerLifecycleNotifier() {
    // Every provider that is itself a LifecycleListener is notified, plus the listener passed to
    // the constructor, which is appended last.
    val listeners = providerFactory.providers.values.filterIsInstance<LifecycleListener>() + lifecycleListener
    val lifecycleNotifier = LifecycleNotifier(listeners, eventBus)
    val wasPostSuccessful =
      Handler(Looper.getMainLooper()).post {
        ProcessLifecycleOwner.get().lifecycle.addObserver(
          lifecycleNotifier
        )
      }

    // Handler.post returns false when the main looper cannot accept the message, in which case
    // construction fails.
    if (!wasPostSuccessful) throw Exception("Could not subscribe to lifecycle notifier")
  }

  private fun registerListenersOrSetADefaultOne() {
    // These are process-wide DeliveryContext fields set on each build(); a null builder field
    // installs the default listener for that ad type.
    DeliveryContext.bannerListener = bannerListener ?: DefaultBannerListener()
    DeliveryContext.interstitialEventListener = interstitialEventListener ?: DefaultInterstitialListener()
    DeliveryContext.rewardedEventListener = rewardedEventListener ?: DefaultRewardedListener()
    DeliveryContext.nativeEventListener = nativeEventListener ?: DefaultNativeListener()
  }

  /**
   * Each call creates a new proxy and replaces sdkProxy, so a later reload acts on the most
   * recently built proxy.
   */
  fun build(): BriraRixAdsSdk {
    registerListenersOrSetADefaultOne()
    sdkProxy = SdkProxy(this, externalListenersRepository,
        NotInitializedController(
          externalListenersRepository,
          analyticsRepository,
          displayTracker,
          getAdsConfig,
          uuidGenerator
        )
      )
    return sdkProxy!!
  }

  /**
   * Returns this so the call can be chained before build().
   */
  fun configurationReloader(configurationReloaderService: ConfigurationReloaderService): AdsBuilder {
    this.configurationReloader = configurationReloaderService
    return this
  }

  /**
   * Reflects the config assigned most recently, either by loadProxyAndInitialize() or when
   * buildSdk's callable runs.
   */
  fun getAppliedConfig(): AdsConfig {
    return this.adsConfig
  }

  /**
   * On success the fetched config is saved under "11.2.0" and tagged cads. On failure (an answer
   * without a configuration too) the config saved under that same key is used and tagged
   * localDisk. Both branches must use the same key.
   */
  fun loadProxyAndInitialize(): Completable {
    return configurationService
      .getAdsConfiguration()
      .flatMapCompletable { res ->

        val (config, source) = when (res) {
          is GetAdsConfigurationResponseSuccess -> {
            // Only a successful response overwrites the stored fallback, so the next failed fetch
            // reuses this config.
            val adsConfig = res.adsConfig
            adsConfigFallbackRepo.store("11.2.0", adsConfig)
            Pair(res.adsConfig, AdsConfigSource.cads)
          }
          is GetAdsConfigurationResponseFail, is ConfigurationError -> {
            // Any error or unsuccessful response ends up here; an unmatched response type raises
            // an error inside the Completable.
            val fallbackAdsConfig = adsConfigFallbackRepo.get("11.2.0")
            Pair(fallbackAdsConfig, AdsConfigSource.localDisk)
          }
          else -> error("if you are reading this, then you should extend this when-case with the new class that was added")
        }
        // Both fields are assigned before reloadProxy(). buildSdk assigns adsConfig again with the
        // same value.
        this.adsConfig = config
        adsConfigSource = source

        reloadProxy(this.adsConfig, adsConfigSource)
      }
  }

  /**
   * Requires build() to have run first. The current SDK is stopped before the new one is built, so
   * between the stop and the swap the proxy still points to the stopped SDK.
   */
  fun reloadProxy(adsConfig: AdsConfig, adsConfigSource: AdsConfigSource): Completable {
    val sdkProxy = sdkProxy!!

    sdkProxy.stop()

    return initializeSdk(adsConfig, adsConfigSource)
      .flatMapCompletable { newSdk ->
        Completable.fromCallable {
          // The swap happens only after the new SDK's initialize callback, so calls through the
          // proxy never reach a half-initialized SDK.
          this.sdkProxy!!.currentSdk = newSdk
        }
      }
  }

  /**
   * Replaces the whole list rather than adding to it; the new list is used at the next full build.
   */
  fun withPolicies(policies: List<AdPolicy>): AdsBuilder {
    this.policies = policies

    return this
  }
}
