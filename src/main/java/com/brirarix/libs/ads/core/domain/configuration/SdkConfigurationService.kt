/*
 * Turns the repository's ads config into an SdkConfiguration whose banner, interstitial, rewarded
 * and native flags each need both the global ads switch and that type's own switch. The private
 * getters call getOrDefault on every read, so one get() makes up to eight repository calls, and
 * unavailable() builds an all-false configuration without using the repository.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.ads.AdTypeConfiguration
import com.brirarix.ads.SdkConfiguration
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigRepository

class SdkConfigurationService(val adsConfigRepository: AdsConfigRepository) {

    private val isAdsEnabled
        get() = adsConfigRepository.getOrDefault().adsEnabled

    private val isBannerEnabled
        get() = adsConfigRepository.getOrDefault().adTypeEnabled(AdType.BANNER)

    private val isInterstitialEnabled
        get() = adsConfigRepository.getOrDefault().adTypeEnabled(AdType.INTERSTITIAL)

    private val isNativeEnabled
        get() = adsConfigRepository.getOrDefault().adTypeEnabled(AdType.NATIVE)

    private val isRewardedEnabled
        get() = adsConfigRepository.getOrDefault().adTypeEnabled(AdType.REWARDED_VIDEO)

    /**
     * With adsEnabled false every flag is false whatever the per-type settings say, and && then
     * skips the per-type lookup.
     */
    fun get(): SdkConfiguration = SdkConfiguration(
            banner = AdTypeConfiguration(isAdsEnabled && isBannerEnabled),
            interstitial = AdTypeConfiguration(isAdsEnabled && isInterstitialEnabled),
            rewarded = AdTypeConfiguration(isAdsEnabled && isRewardedEnabled),
            native = AdTypeConfiguration(isAdsEnabled && isNativeEnabled)
    )

    companion object {
        fun unavailable(): SdkConfiguration = SdkConfiguration(
            banner = AdTypeConfiguration(false),
            interstitial = AdTypeConfiguration(false),
            rewarded = AdTypeConfiguration(false),
            native = AdTypeConfiguration(false)
        )
    }
}
