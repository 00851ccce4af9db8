/*
 * Declares the SDK calls the adapter needs, namely initialization, consent and ad creation, which
 * DefaultYandexBridge implements.
 */
package com.brirarix.libs.ads.adnets.yandex

import android.content.Context
import com.brirarix.libs.ads.adnets.yandex.listeners.InitListener
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.rewarded.RewardedAd

internal interface YandexBridge {

    fun initializeSdk(context: Context, listener: InitListener)

    fun setGdprConsent(consentStatus: GDPRConsent)

    fun createInterstitialAd(context: Context, blockId: String): InterstitialAd

    fun createRewardedAd(context: Context, blockId: String): RewardedAd

    /**
     * Unlike the interstitial and rewarded factories, this takes no block ID; YandexBanner's
     * constructor sets it afterwards.
     */
    fun createBannerAd(context: Context): BannerAdView
}
