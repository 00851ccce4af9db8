package com.mibefen.sdk.engine

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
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
import p.haeg.adnetworks.LtvStorage
import p.haeg.adnetworks.RemoteConfig

/** The SDK's facade handing the MAX stand-in's interstitials to MAX's own interstitial inspector, as a publisher hands them to it. */
@RunWith(RobolectricTestRunner::class)
class MibeFenInspectionTest {
    /** The game's activity, started before the SDK is. */
    private val game = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = game.get()
    private val analyzed = mutableListOf<AdAnalyzedInfo>()

    private val listener = object : AHAnalyze {
        override fun onAdAnalyzed(info: AdAnalyzedInfo?) { info?.let { analyzed.add(it) } }
        override fun onAdBlocked(info: AdIncidentInfo?) = Unit
        override fun onAdIncident(info: AdIncidentInfo?) = Unit
    }

    private val maxLoaded = mutableListOf<MaxAd>()

    private val maxPublisher = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) { maxLoaded.add(ad) }
        override fun onAdDisplayed(ad: MaxAd) = Unit
        override fun onAdHidden(ad: MaxAd) = Unit
        override fun onAdClicked(ad: MaxAd) = Unit
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
    }

    private fun watchMax(unitId: String): MaxInterstitialAd = MaxInterstitialAd(unitId, activity).also {
        it.setListener(MibeFen.addInterstitial(AdSdk.MAX, it, maxPublisher, listener) as MaxAdListener)
    }

    @Test
    fun aMaxInterstitialIsReadByItsInspectorOnLoadAndStaysWatchedWhileItsActivityOpensAndOneHandedOverBeforeInitIsNotAnalysed() {
        // a publisher's slip: an ad handed over before the SDK is initialized is not analysed, and says why
        val early = watchMax("inter-early")
        early.loadAd()
        runMainUntil { analyzed.size == 1 }
        assertEquals(AHAdAnalyzedResult.NOT_ANALYZED_SDK_NOT_INITIALIZED, analyzed.single().analyzedResult)
        assertEquals(AdStateResult.UNKNOWN, MibeFen.getInterstitialResult(early).adStateResult)
        analyzed.clear()

        val config = AHSdkConfiguration.Builder("demo-key")
            .withDebugConfig(AHSdkDebug(true).withBlockDomain("blocked.example")).build()
        MibeFen.initialize(activity, config, null)
        // the engine's first round ends by dropping the ads it tracked so far (the early one): ads come after it
        runMainUntil { AdQualityManager2.adReferences.find(early, AdFormat.INTERSTITIAL) == null }

        RemoteConfig.sdkConfig().putString("config_js", """{"ltv":true}""") // lifetime value on
        val max = watchMax("inter-max")
        max.loadAd()
        runMainUntil { analyzed.size == 1 }
        analyzed.single().let {
            assertEquals(AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD, it.analyzedResult)
            assertEquals("inter-max", it.unitId)
            assertEquals(AdFormat.INTERSTITIAL, it.adFormat)
            assertEquals(max, it.view)
        }
        // the MAX ad's info as MAX's own inspector read it from the loaded ad, for its loader
        val loaded = maxLoaded.last()
        val context = AdQualityManager2.adReferences.find(max, AdFormat.INTERSTITIAL)!!.adListener!!.adContext
        assertEquals(loaded, context.adObject)
        context.mediatorExtraData.let {
            assertEquals(AdSdk.MAX, it.mediatorSdk)
            assertEquals(max, it.adView)
            assertEquals("inter-max", it.adUnitId)
            assertEquals(loaded.creativeId, it.creativeId)
            assertEquals(loaded.creativeId, analyzed.single().creativeId)
            assertEquals(loaded.networkPlacement, it.placementId)
            assertEquals("AppLovin", (it.adData as JSONObject).getString("network"))
            assertEquals(loaded.revenue, (it.revenueData as JSONObject).getDouble("revenue"), 0.0)
        }
        assertEquals(true, context.usingBidding) // the stand-in's network bid for the ad
        assertEquals("AppLovin", context.signalKey)
        assertEquals(AdStateResult.VERIFIED, MibeFen.getInterstitialResult(max).adStateResult)
        // asked by its ad unit id, as the inspector read it
        assertEquals(AdStateResult.VERIFIED, MibeFen.getInterstitialResult("inter-max").adStateResult)

        // shown and closed: its lifetime-value record has the revenue MAX reports with its precision (MAX's inspector
        // tells the display with the interstitial, not the shown ad: the precision was left out)
        max.showAd("level_end", activity)
        runMainUntil { LtvStorage.get().singleOrNull()?.ad_close_ts?.let { it > 0 } == true }
        assertEquals("exact", LtvStorage.get().single().precision)
        assertEquals(loaded.revenue, LtvStorage.get().single().revenue, 0.0)
        assertEquals(loaded.creativeId, LtvStorage.get().single().creative_id) // the loaded ad's, as the inspector read it

        // the ad's activity opens over the game (a device pauses the game first) and closes: no return of the app
        // to the foreground, so the engine goes on watching the ad (a new round of it would drop every ad it watches)
        game.pause()
        val adScreen = Robolectric.buildActivity(Activity::class.java).setup()
        game.stop()
        adScreen.pause()
        game.restart().resume()
        adScreen.stop().destroy()
        runMainUntil(3_000) { AdQualityManager2.adReferences.find(max, AdFormat.INTERSTITIAL) == null }
        assertEquals(AdStateResult.VERIFIED, MibeFen.getInterstitialResult(max).adStateResult)
    }
}
