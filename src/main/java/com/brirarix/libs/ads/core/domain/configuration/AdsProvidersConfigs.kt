/*
 * Holds an optional configuration for each ad provider and flattens the ones that are set into one
 * list. Callers fill the mutable properties in any order, then call toAdsProviderConfigList to get
 * only the providers they configured. A property left null is simply absent from that list.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsProviderConfig
import com.eldatec.libs.ads.core.domain.configuration.AmazonConfig
import com.eldatec.libs.ads.core.domain.configuration.AppLovinConfig
import com.eldatec.libs.ads.core.domain.configuration.AppLovinMediationConfig
import com.eldatec.libs.ads.core.domain.configuration.SmaatoConfig
import com.eldatec.libs.ads.core.domain.configuration.TapjoyConfig
import com.eldatec.libs.ads.core.domain.configuration.TikTokConfig
import com.eldatec.libs.ads.core.domain.configuration.UnityAdsConfig

/**
 * Every property defaults to null, so an instance built with no arguments configures no provider.
 * Because this is a data class, equals and copy cover every constructor property.
 */
data class AdsProvidersConfigs(
    var adColonyConfig: AdColonyConfig? = null,
    var adMobConfig: AdMobConfig? = null,
    var amazonConfig: AmazonConfig? = null,
    var appLovinConfig: AppLovinConfig? = null,
    var appLovinMediationConfig: AppLovinMediationConfig? = null,
    var chartboostConfig: ChartboostConfig? = null,
    var facebookConfig: FacebookConfig? = null,
    var fyberConfig: FyberConfig? = null,
    var hyprMXConfig: HyprMXConfig? = null,
    var inmobiConfig: InMobiConfig? = null,
    var ironSourceConfig: IronSourceConfig? = null,
    var maioConfig: MaioConfig? = null,
    var mintegralConfig: MintegralConfig? = null,
    var mopubConfig: MoPubConfig? = null,
    var myTargetConfig: MyTargetConfig? = null,
    var oguryConfig: OguryConfig? = null,
    var smaatoConfig: SmaatoConfig? = null,
    var tapjoyConfig: TapjoyConfig? = null,
    var tikTokConfig: TikTokConfig? = null,
    var unityAds: UnityAdsConfig? = null,
    var vungleConfig: VungleConfig? = null,
    var yandexConfig: YandexConfig? = null,
    var dummyConfig: DummyConfig? = null,
    var adSpotConfig: com.eldatec.libs.ads.core.domain.configuration.AdSpotConfig? = null
) {

    /**
     * listOfNotNull drops nulls and keeps argument order, so the result follows this sequence
     * rather than declaration order, with hyprMXConfig after yandexConfig; with only adMobConfig
     * and hyprMXConfig set it returns [adMobConfig, hyprMXConfig], and with none set it returns an
     * empty list.
     */
    fun toAdsProviderConfigList(): List<AdsProviderConfig> =
        listOfNotNull(
            adColonyConfig,
            adMobConfig,
            amazonConfig,
            appLovinConfig,
            appLovinMediationConfig,
            chartboostConfig,
            facebookConfig,
            fyberConfig,
            inmobiConfig,
            ironSourceConfig,
            maioConfig,
            mintegralConfig,
            mopubConfig,
            myTargetConfig,
            oguryConfig,
            smaatoConfig,
            tapjoyConfig,
            tikTokConfig,
            unityAds,
            vungleConfig,
            yandexConfig,
            hyprMXConfig,
            dummyConfig
        )
}
