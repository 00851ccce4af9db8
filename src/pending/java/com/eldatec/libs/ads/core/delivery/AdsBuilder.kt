/*
 * Builds and reloads an ads SDK. The caller sets optional listeners, analytics, policies, a
 * reloader and a context through chained setters. It then calls build(), which publishes these
 * values into DeliveryContext and returns an SdkProxy created with this builder.
 * loadProxyAndInitialize fetches the ads configuration, falling back to the stored copy when the
 * fetch fails. reloadProxy then builds and initializes a fresh AdsController and hands it to the
 * proxy's setCurrentSdk. build() must run before any reload, and adsConfig is shared state that
 * both the fetch and buildSdk overwrite.
 */
package com.eldatec.libs.ads.core.delivery

import android.content.Context
import android.content.SharedPreferences

import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigFallbackRepo
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigSource
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationReloaderService
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationService
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.eldatec.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.context.DeliveryContext
import com.eldatec.libs.ads.core.infrastructure.providers.ProviderFactory
import com.eldatec.libs.ads.core.utils.DependencyInjectionWiring

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Collaborators that every SDK instance shares come through the constructor. Per-app options come
 * through the setters below and stay unset or empty until those setters are called.
 */
class AdsBuilder(
    private val applicationId: String,
    private val configurationService: ConfigurationService,
    private val sessionService: SessionService,
    private val adsConfigFallbackRepo: AdsConfigFallbackRepo,
    private val gdprManager: GDPRManager,
    private val sharedPreferences: SharedPreferences,
    private val eventBus: EventBus,
    private val timer: Timer,
) {
  /**
   * May stay null when the setter is never called. It is passed as it is to each
   * InitializeConfigurationReloader.
   */
  private var configurationReloader: ConfigurationReloaderService? = null
  private var bannerListener: BannerEventListener? = null
  private var analytics: List<Analytics> = listOf()
  private var interstitialListener: InterstitialListener? = null
  private var videoAdListener: VideoAdListener? = null
  /**
   * withPolicies stores the caller's list reference rather than a copy of it. Any later change to
   * that list is seen by SDKs built afterwards.
   */
  private var policies: List<AdPolicy> = mutableListOf()
  private var context: Context? = null
  private var sdkProxy: SdkProxy? = null

  /**
   * Starts as the disabled config. It holds that value until a fetch or a buildSdk call replaces
   * it, and getAppliedConfig returns whatever it holds at the time.
   */
  private var adsConfig: AdsConfig = AdsConfig.disabledConfig()
  private var adsConfigSource: AdsConfigSource = AdsConfigSource.unknown

  fun configurationReloader(configurationReloaderService: ConfigurationReloaderService): AdsBuilder {
    this.configurationReloader = configurationReloaderService
    return this
  }

  fun bannerListener(bannerListener: BannerEventListener): AdsBuilder {
    this.bannerListener = bannerListener
    return this
  }

  fun analytics(analytics: List<Analytics>): AdsBuilder {
    this.analytics = analytics
    return this
  }

  fun interstitialListener(interstitialListener: InterstitialListener): AdsBuilder {
    this.interstitialListener = interstitialListener
    return this
  }

  fun videoAdListener(videoAdListener: VideoAdListener): AdsBuilder {
    this.videoAdListener = videoAdListener
    return this
  }

  fun withPolicies(policies: MutableList<AdPolicy>): AdsBuilder {
    this.policies = policies
    return this
  }

  fun context(context: Context): AdsBuilder {
    this.context = context
    return this
  }

  /**
   * A successful fetch is stored as the fallback and tagged as the cads source. A failed fetch
   * reads the stored fallback and tags it as localDisk. Any other response type ends the stream
   * with an IllegalStateException.
   */
  fun loadProxyAndInitialize(): Completable {
    return configurationService
        .getAdsConfiguration()
        .flatMapCompletable {
          // The fallback config is stored and read under the library version key
          val (config, source) =
              when (it) {
                is GetAdsConfigurationResponseSuccess ->
                    it.adsConfig.also { adsConfigFallbackRepo.store("5.1.0", it) } to
                        AdsConfigSource.cads
                is GetAdsConfigurationResponseFail ->
                    adsConfigFallbackRepo.get("5.1.0") to AdsConfigSource.localDisk
                else ->
                    error(
                        "if you are reading this, then you should extend this when-case with the new class that was added")
              }
          // These fields are set before the SDK is built, so getAppliedConfig already reports the
          // fetched config even if building or initializing the SDK later fails.
          adsConfig = config
          adsConfigSource = source

          reloadProxy(adsConfig, adsConfigSource)
        }
  }

  fun getAppliedConfig(): AdsConfig = adsConfig

  private fun initializeSdk(
      adsConfig: AdsConfig,
      adsConfigSource: AdsConfigSource,
      sharedPreferences: SharedPreferences
  ): Single<WildlifeAds> {
    // The SDK is only emitted after its initialize() Completable finishes. If initialization
    // errors, the Single errors and the proxy keeps its previous SDK.
    return Single.just(adsConfig)
        .flatMap { config -> buildSdk(config, adsConfigSource, sharedPreferences) }
        .flatMap { newSdk -> newSdk.initialize().andThen(Single.just(newSdk)) }
  }

  /**
   * This requires build() to have run first, because sdkProxy is dereferenced with !! and throws a
   * NullPointerException while it is still null.
   */
  fun reloadProxy(adsConfig: AdsConfig, adsConfigSource: AdsConfigSource): Completable =
      initializeSdk(
              adsConfig = adsConfig,
              adsConfigSource = adsConfigSource,
              sharedPreferences = sharedPreferences)
          .flatMapCompletable { newSdk ->
            this.sdkProxy!!.setCurrentSdk(newSdk)
            Completable.complete()
          }

  /**
   * Listeners and the application context are registered first. A missing context therefore throws
   * an IllegalStateException inside registerListenersOrSetADefaultOne before any of the later
   * checks run.
   */
  fun build(): WildlifeAds {
    registerListenersOrSetADefaultOne()

    checkNotNull(analytics) { "analytics is mandatory" }
    DeliveryContext.setAnalytics(analytics!!)

    checkNotNull(context) { "context is mandatory" }
    DeliveryContext.setContext(context!!)

    DeliveryContext.setGdprManager(gdprManager!!)

    // Each call creates a new proxy and replaces the stored one, so later reloads reach only the
    // most recent proxy.
    sdkProxy = SdkProxy(this)
    return sdkProxy!!
  }

  /**
   * A new reloader wrapper is made for every SDK build. Each one is given this builder along with
   * the reloader that may be null.
   */
  private fun getInitializeConfigurationReloader() =
      InitializeConfigurationReloader(configurationReloader, this)

  private fun buildSdk(
      adsConfig: AdsConfig,
      adsConfigSource: AdsConfigSource,
      sharedPreferences: SharedPreferences
  ): Single<WildlifeAds> {
    // fromCallable defers the build until subscription. It also overwrites adsConfig, so a direct
    // reloadProxy call with another config changes what getAppliedConfig returns.
    return Single.fromCallable {
      this.adsConfig = adsConfig

      // The wiring is created again for every SDK, so each reload gets services built from that
      // call's config and source.
      val dependencyInjectionWiring =
          DependencyInjectionWiring(
              adsConfig,
              sessionService,
              getInitializeConfigurationReloader(),
              policies,
              analytics,
              sharedPreferences,
              adsConfigSource,
              gdprManager,
              eventBus,
              timer,
          )

      // The banner service is obtained once per controller. The interstitial and rewarded-video
      // entries are lambdas, so each call of those factories asks the wiring for a display service
      // again.
      AdsController(
          applicationId = applicationId,
          lifecycleNotifier =
              LifecycleNotifier(
                  providers = ProviderFactory.getProviders(),
                  domainEventNotifier = dependencyInjectionWiring.getDomainEventNotifier()),
          displayBannerAdsTask = dependencyInjectionWiring.getBannerRotationService(),
          displayInterstitialAdsTaskFactory = {
            dependencyInjectionWiring.getDisplayAdService(AdType.INTERSTITIAL)
          },
          displayRewardedVideoAdsTaskFactory = {
            dependencyInjectionWiring.getDisplayAdService(AdType.REWARDED_VIDEO)
          },
          initializer = dependencyInjectionWiring.getInitializer(),
      )
    }
  }

  /**
   * A listener that was never set is replaced by a default implementation. The context has no
   * default and must be set.
   */
  private fun registerListenersOrSetADefaultOne() {
    DeliveryContext.setBannerListener(bannerListener ?: DefaultBannerAdsListener())

    DeliveryContext.setInterstitialListener(interstitialListener ?: DefaultInterstitialListener())

    DeliveryContext.setVideoAdListener(videoAdListener ?: DefaultVideoAdsListener())

    DeliveryContext.setApplicationContext(
        context ?: throw kotlin.IllegalStateException("context is mandatory"))
  }
}
