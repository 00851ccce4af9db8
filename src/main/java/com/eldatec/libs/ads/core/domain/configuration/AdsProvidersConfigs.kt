/*
 * Holds one optional configuration per ad provider and turns the ones that are set into a single
 * list of AdsProviderConfig, the type that every provider config must be assignable to for the
 * list to type-check. Properties start as null and can be assigned later, since they are vars.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class AdsProvidersConfigs(
  var adColonyConfig: AdColonyConfig? = null,
  var adMobConfig: AdMobConfig? = null,
  var adSpotConfig: AdSpotConfig? = null,
  var amazonConfig: AmazonConfig? = null,
  var appLovinConfig: AppLovinConfig? = null,
  var appLovinMediationConfig: AppLovinMediationConfig? = null,
  var chartboostConfig: ChartboostConfig? = null,
  var facebookConfig: FacebookConfig? = null,
  var fyberConfig: FyberConfig? = null,
  var inmobiConfig: InMobiConfig? = null,
  var ironSourceConfig: IronSourceConfig? = null,
  var mintegralConfig: MintegralConfig? = null,
  var mopubConfig: MoPubConfig? = null,
  var mopubMediationConfig: MoPubMediationConfig? = null,
  var myTargetConfig: MyTargetConfig? = null,
  var smaatoConfig: SmaatoConfig? = null,
  var tapjoyConfig: TapjoyConfig? = null,
  var tikTokConfig: TikTokConfig? = null,
  var unityAds: UnityAdsConfig? = null,
  var vungleConfig: VungleConfig? = null,
  var dummyConfig: DummyConfig? = null
) {
  /**
   * Builds the result in declaration order and leaves out unset providers; for example, with only
   * adMobConfig and vungleConfig set, it returns [adMobConfig, vungleConfig], and with none set,
   * an empty list.
   */
  fun toAdsProvidersConfig(): List<AdsProviderConfig> {
    // Each call makes a new list, so assigning a property afterwards does not change a list
    // already returned.
    return listOfNotNull(
      adColonyConfig,
      adMobConfig,
      adSpotConfig,
      amazonConfig,
      appLovinConfig,
      appLovinMediationConfig,
      chartboostConfig,
      facebookConfig,
      fyberConfig,
      inmobiConfig,
      ironSourceConfig,
      mintegralConfig,
      mopubConfig,
      mopubMediationConfig,
      myTargetConfig,
      smaatoConfig,
      tapjoyConfig,
      tikTokConfig,
      unityAds,
      vungleConfig,
      dummyConfig
    )
  }
}
