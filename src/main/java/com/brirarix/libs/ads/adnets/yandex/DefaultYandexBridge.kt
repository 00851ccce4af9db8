/*
 * Forwards SDK setup and ad creation to the Yandex Mobile Ads SDK. Initialization reports through
 * the given InitListener, and consent is set on MobileAds as a whole. Interstitial and rewarded
 * ads come back already bound to their block ID, while banners are returned without one.
 */
package com.brirarix.libs.ads.adnets.yandex

import android.content.Context
import com.brirarix.libs.ads.adnets.yandex.listeners.InitListener
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.rewarded.RewardedAd

internal class DefaultYandexBridge : YandexBridge {

    override fun initializeSdk(context: Context, listener: InitListener) {
        MobileAds.initialize(context, listener)
    }

    override fun setGdprConsent(consentStatus: GDPRConsent) {
        // Every GDPRConsent value other than GRANTED becomes false, so the SDK is told consent is
        // given in just that one case.
        MobileAds.setUserConsent(consentStatus == GDPRConsent.GRANTED)
    }

    override fun createInterstitialAd(context: Context, blockId: String): InterstitialAd {
        val interstitialAd = InterstitialAd(context)
        interstitialAd.setBlockId(blockId)
        return interstitialAd
    }

    override fun createRewardedAd(context: Context, blockId: String): RewardedAd {
        val rewardedAd = RewardedAd(context)
        rewardedAd.setBlockId(blockId)
        return rewardedAd
    }

    override fun createBannerAd(context: Context): BannerAdView {
        return BannerAdView(context)
    }
}
