/*
 * Checks that MAX rewarded ads registered through MibeFen.addRewardedAd are analysed when they
 * load, that the engine's ad context holds the loaded ad's data, and that the ad reads VERIFIED.
 * It also checks that an ad whose info names the debug-blocked domain is reported blocked, reads
 * BLOCKED, and when shown reaches the publisher without a reward callback. The SDK is initialized
 * only after a probe interstitial is registered, and the test waits until the engine's first round
 * has dropped that probe, so the ads that follow are not dropped with it. The AHAnalyze listener
 * and the publisher's listener write into lists that the waits poll and the assertions read.
 */
package com.mibefen.sdk.engine

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.AHSdkDebug
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.diagnostic.AHAdAnalyzedResult
import com.mibefen.sdk.engine.listeners.AHAnalyze
import com.mibefen.sdk.engine.listeners.AdAnalyzedInfo
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import p.haeg.adnetworks.AdQualityManager2
import p.haeg.adnetworks.InitState
import java.time.Duration

/** The SDK's facade handing the MAX stand-in's rewarded ads to MAX's own rewarded inspector (RewardedAdController). */
@RunWith(RobolectricTestRunner::class)
class MibeFenMaxRewardedInspectionTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val analyzed = mutableListOf<AdAnalyzedInfo>()
    private val blocked = mutableListOf<AdIncidentInfo>()
    /**
     * Holds the publisher's callbacks in arrival order as "event unitId ..." strings, so a whole
     * sequence can be compared at once and any extra or missing callback fails the test.
     */
    private val told = mutableListOf<String>()

    private val listener = object : AHAnalyze {
        override fun onAdAnalyzed(info: AdAnalyzedInfo?) { info?.let { analyzed.add(it) } }
        override fun onAdBlocked(info: AdIncidentInfo?) { info?.let { blocked.add(it) } }
        override fun onAdIncident(info: AdIncidentInfo?) = Unit
    }

    private val loaded = mutableListOf<MaxAd>()

    private val publisher = object : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) { loaded.add(ad); told.add("loaded ${ad.adUnitId}") }
        override fun onAdDisplayed(ad: MaxAd) { told.add("displayed ${ad.adUnitId}") }
        override fun onAdHidden(ad: MaxAd) { told.add("hidden ${ad.adUnitId}") }
        override fun onAdClicked(ad: MaxAd) = Unit
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) { told.add("rewarded ${ad.adUnitId} ${reward.amount} ${reward.label}") }
    }

    /**
     * The listener set on the ad is the object addRewardedAd returns, so MAX's callbacks pass
     * through the SDK before they reach the publisher; the cast throws if that object is not a
     * MaxRewardedAdListener.
     */
    private fun watch(unitId: String): MaxRewardedAd = MaxRewardedAd.getInstance(unitId, activity).also {
        it.setListener(MibeFen.addRewardedAd(AdSdk.MAX, it, publisher, listener) as MaxRewardedAdListener)
    }

    @Test
    fun maxRewardedAdsAreReadByTheirInspectorAndOneNamingABlockedDomainIsBlockedWithoutItsReward() {
        val config = AHSdkConfiguration.Builder("demo-key")
            .withDebugConfig(AHSdkDebug(true).withBlockDomain("blocked.example")).build()
        val probe = Any().also { MibeFen.addInterstitial(AdSdk.MAX, it, null, null) } // an ad watched before the start
        MibeFen.initialize(activity, config, null)
        // the engine's first round ends by dropping the ads it tracked so far (the probe): ads come after it
        runMainUntil(20_000, Duration.ofMillis(10)) { AdQualityManager2.adReferences.find(probe, AdFormat.INTERSTITIAL) == null }

        val ad = watch("rewarded-max")
        ad.loadAd()
        // Analysis and the publisher's load come through separate callbacks, so the test waits for
        // both before asserting on either.
        runMainUntil(20_000, Duration.ofMillis(10)) { analyzed.isNotEmpty() && told.isNotEmpty() }
        analyzed.single().let {
            assertEquals(AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD, it.analyzedResult)
            assertEquals(AdSdk.MAX, it.adNetwork)
            assertEquals(AdFormat.REWARDED, it.adFormat)
            assertEquals("rewarded-max", it.unitId)
            assertEquals(loaded.single().creativeId, it.creativeId)
        }
        // the ad's info as MAX's rewarded inspector read it from the loaded ad, for MAX's loader
        val context = AdQualityManager2.adReferences.find(ad, AdFormat.REWARDED)!!.adListener!!.adContext
        // The engine holds the same MaxAd instance that the publisher received in onAdLoaded.
        assertEquals(loaded.single(), context.adObject)
        context.mediatorExtraData.let {
            assertEquals(AdFormat.REWARDED, it.adFormat)
            assertEquals(ad, it.adView)
            assertEquals("AppLovin", (it.adData as JSONObject).getString("network"))
            assertEquals(loaded.single().revenue, (it.revenueData as JSONObject).getDouble("revenue"), 0.0)
        }
        assertEquals(AdStateResult.VERIFIED, MibeFen.getRewardedResult(ad).adStateResult)

        // shown: the reward goes through the inspector's listener to the publisher's
        ad.showAd("double_coins", activity)
        runMainUntil(20_000, Duration.ofMillis(10)) { told.contains("hidden rewarded-max") }
        // The full expected order is load, display, reward (amount 1, label "coin"), then hide,
        // which shows the reward passing through the SDK's listener to the publisher.
        assertEquals(listOf("loaded rewarded-max", "displayed rewarded-max", "rewarded rewarded-max 1 coin", "hidden rewarded-max"), told)

        // a rewarded ad whose info names the blocked domain is blocked with its reason; shown anyway, it gives no reward
        told.clear()
        // The unit id is a URL whose host ends in the debug-blocked domain "blocked.example", so
        // the info the inspector reads names that domain.
        val bad = watch("https://ads.blocked.example/rewarded")
        bad.loadAd()
        runMainUntil(20_000, Duration.ofMillis(10)) { blocked.isNotEmpty() && told.isNotEmpty() }
        blocked.single().let {
            assertEquals(listOf(AdBlockReason.BLOCKED_DOMAIN), it.blockReasons.toList())
            assertEquals(AdSdk.MAX, it.adNetwork)
            assertEquals(AdFormat.REWARDED, it.adFormat)
        }
        // The blocked ad is reported through onAdBlocked, not onAdAnalyzed, so the list still
        // holds only the first ad's entry.
        assertEquals(1, analyzed.size)
        assertEquals(AdStateResult.BLOCKED, MibeFen.getRewardedResult(bad).adStateResult)
        bad.showAd("extra_life", activity)
        runMainUntil(20_000, Duration.ofMillis(10)) { told.any { it.startsWith("hidden") } }
        // Only the first word of each callback is compared; the missing "rewarded" entry shows
        // that the blocked ad's reward never reached the publisher.
        assertEquals(listOf("loaded", "displayed", "hidden"), told.map { it.substringBefore(' ') })
    }
}
