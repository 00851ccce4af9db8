package com.mibefen.sdk.engine

import android.app.Activity
import com.beltatia.testing.Waiting.runMainUntil
import java.time.Duration
import com.applovin.mediation.ads.MaxInterstitialAd
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.AHSdkDebug
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.diagnostic.AHAdAnalyzedResult
import com.mibefen.sdk.engine.listeners.AHAnalyze
import com.mibefen.sdk.engine.listeners.AdAnalyzedInfo
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import p.haeg.adnetworks.AdAnalysisHandler
import p.haeg.adnetworks.AdNetworkParams
import p.haeg.adnetworks.AdQualityManager2
import p.haeg.adnetworks.AppCoroutineScope
import p.haeg.adnetworks.EventBus
import p.haeg.adnetworks.InitState
import p.haeg.adnetworks.IronSourceAdapter
import p.haeg.adnetworks.LtvStorage
import p.haeg.adnetworks.MediatorExtraData
import p.haeg.adnetworks.RemoteConfig

/** LevelPlay's ads read by LevelPlay's own inspector (the ironSource adapter), as the facade hands them to it. */
@RunWith(RobolectricTestRunner::class)
class MibeFenLevelPlayInspectionTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val analyzed = mutableListOf<AdAnalyzedInfo>()
    private val blocked = mutableListOf<AdIncidentInfo>()
    private val loaded = mutableMapOf<String, LevelPlayAdInfo>()
    private val closed = mutableListOf<String>()

    private val listener = object : AHAnalyze {
        override fun onAdAnalyzed(info: AdAnalyzedInfo?) { info?.let { analyzed.add(it) } }
        override fun onAdBlocked(info: AdIncidentInfo?) { info?.let { blocked.add(it) } }
        override fun onAdIncident(info: AdIncidentInfo?) = Unit
    }

    /** The publisher's listener of both formats: it keeps each loaded ad's info by unit. */
    private val publisher = object : LevelPlayInterstitialAdListener, LevelPlayRewardedAdListener {
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) { loaded[adInfo.adUnitId] = adInfo }
        override fun onAdLoadFailed(error: LevelPlayAdError) = Unit
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = Unit
        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) = Unit
        override fun onAdClicked(adInfo: LevelPlayAdInfo) = Unit
        override fun onAdClosed(adInfo: LevelPlayAdInfo) { closed.add(adInfo.adUnitId) }
        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) = Unit
        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) = Unit
    }

    private fun inspect(ad: Any, adFormat: AdFormat): AdNetworkParams {
        val params = AdNetworkParams(
            AdAnalysisHandler(), MediatorExtraData(AdSdk.LEVELPLAY, ad, adFormat, "unit"), ad,
            EventBus(AppCoroutineScope.scope), null, null,
        )
        IronSourceAdapter(params)
        return params
    }

    @Test
    fun theInspectorReadsALevelPlayAdsInfoAndTheMarkupOfTheNetworkAdBehindIt() {
        val interstitial = LevelPlayInterstitialAd("lp-inter").apply { setListener(publisher); loadAd() }
        val rewarded = LevelPlayRewardedAd("lp-rewarded").apply { setListener(publisher); loadAd() }
        runMainUntil(20_000, Duration.ofMillis(10)) { loaded.size == 2 }

        // an interstitial: its ad info, read from the LevelPlay ad
        val interstitialParams = inspect(interstitial, AdFormat.INTERSTITIAL)
        assertTrue(interstitialParams.adReady)
        assertEquals(loaded.getValue("lp-inter").creativeId, interstitialParams.adAdapter!!.getCreativeId())
        assertEquals(loaded.getValue("lp-inter").adId, interstitialParams.adAdapter!!.getAdId())

        // a rewarded ad: the markup of the Unity Ads ad ironSource holds behind it, found by the ad's id
        val rewardedParams = inspect(rewarded, AdFormat.REWARDED)
        assertTrue(rewardedParams.adReady)
        assertTrue(rewardedParams.adMarkup!!.contains("adMarkup"))
        assertEquals(loaded.getValue("lp-rewarded").creativeId, rewardedParams.adAdapter!!.getCreativeId())
        assertEquals(AdDataType.MRAID, rewardedParams.adAdapter!!.getDataType())

        // an ad of another SDK handed over as LevelPlay's: nothing is read of it
        val notLevelPlay = inspect(MaxInterstitialAd("max-inter", activity), AdFormat.INTERSTITIAL)
        assertFalse(notLevelPlay.adReady)
        assertNull(notLevelPlay.adMarkup)
        assertEquals("", notLevelPlay.adAdapter!!.getCreativeId())
    }

    @Test
    fun aLevelPlayRewardedAdWhoseMarkupLinksToABlockedDomainIsBlockedAndAnInterstitialIsVerified() {
        val config = AHSdkConfiguration.Builder("demo-key")
            .withDebugConfig(AHSdkDebug(true).withBlockDomain("levelplay.example")).build()
        val probe = Any().also { MibeFen.addInterstitial(AdSdk.MAX, it, null, null) } // an ad watched before the start
        MibeFen.initialize(activity, config, null)
        // the engine's first round ends by dropping the ads it tracked so far (the probe): ads come after it
        runMainUntil(20_000, Duration.ofMillis(10)) { AdQualityManager2.adReferences.find(probe, AdFormat.INTERSTITIAL) == null }
        RemoteConfig.sdkConfig().putString("config_js", """{"ltv":true}""") // lifetime value on

        val interstitial = LevelPlayInterstitialAd("lp-inter").also {
            it.setListener(MibeFen.addInterstitial(AdSdk.LEVELPLAY, it, publisher, listener) as LevelPlayInterstitialAdListener)
        }
        val rewarded = LevelPlayRewardedAd("lp-rewarded").also {
            it.setListener(MibeFen.addRewardedAd(AdSdk.LEVELPLAY, it, publisher, listener) as LevelPlayRewardedAdListener)
        }
        interstitial.loadAd()
        rewarded.loadAd()
        runMainUntil(20_000, Duration.ofMillis(10)) { analyzed.size == 1 && blocked.size == 1 }

        analyzed.single().let {
            assertEquals(AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD, it.analyzedResult)
            assertEquals("lp-inter", it.unitId)
            assertEquals(loaded.getValue("lp-inter").creativeId, it.creativeId)
        }
        assertEquals(AdStateResult.VERIFIED, MibeFen.getInterstitialResult(interstitial).adStateResult)
        // shown, then closed as LevelPlay tells it (onAdClosed): the engine's listener no longer has it on screen;
        // loaded again, the next ad is analysed too (the shown one had kept it from the publisher)
        interstitial.showAd(activity, null)
        runMainUntil(20_000, Duration.ofMillis(10)) { closed.isNotEmpty() }
        // its lifetime-value record has its format and the revenue and precision LevelPlay reports for the shown ad
        val shown = loaded.getValue("lp-inter").creativeId
        runMainUntil(20_000, Duration.ofMillis(10)) { LtvStorage.get().any { it.creative_id == shown && it.ad_close_ts > 0 } }
        LtvStorage.get().single { it.creative_id == shown }.let {
            assertEquals(loaded.getValue("lp-inter").revenue, it.revenue, 0.0)
            assertEquals(loaded.getValue("lp-inter").precision, it.precision)
            assertEquals(AdFormat.INTERSTITIAL.id, it.padf)
            assertTrue(it.ad_display_ts > 0)
        }
        assertFalse(AdQualityManager2.adReferences.find(interstitial, AdFormat.INTERSTITIAL)!!.adListener!!.isActive())
        interstitial.loadAd()
        runMainUntil(20_000, Duration.ofMillis(10)) { analyzed.size == 2 }
        assertEquals(2, analyzed.size)
        // the next ad's lifetime-value record has that ad's creative, not the one the previous ad's inspector read
        val next = loaded.getValue("lp-inter").creativeId
        runMainUntil(20_000, Duration.ofMillis(10)) { LtvStorage.get().any { it.creative_id == next } }
        assertEquals(1, LtvStorage.get().count { it.creative_id == next })
        assertEquals(1, LtvStorage.get().count { it.creative_id == shown })

        blocked.single().let {
            assertEquals(listOf(AdBlockReason.BLOCKED_DOMAIN), it.blockReasons.toList())
            assertEquals(AdSdk.LEVELPLAY, it.adNetwork)
            assertEquals(AdFormat.REWARDED, it.adFormat)
            assertEquals(loaded.getValue("lp-rewarded").creativeId, it.creativeId)
        }
        assertEquals(AdStateResult.BLOCKED, MibeFen.getRewardedResult(rewarded).adStateResult)
    }
}
