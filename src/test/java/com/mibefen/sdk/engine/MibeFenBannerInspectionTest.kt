package com.mibefen.sdk.engine

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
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
import org.robolectric.Shadows.shadowOf
import p.haeg.adnetworks.AdQualityManager2
import p.haeg.adnetworks.InitState
import p.haeg.adnetworks.LtvStorage
import p.haeg.adnetworks.RemoteConfig

/** The SDK's facade inspecting the MAX stand-in's banners through MAX's banner inspector (BannerAdWrapper). */
@RunWith(RobolectricTestRunner::class)
class MibeFenBannerInspectionTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val analyzed = mutableListOf<AdAnalyzedInfo>()
    private val blocked = mutableListOf<AdIncidentInfo>()
    private val loaded = mutableListOf<MaxAd>()

    private val listener = object : AHAnalyze {
        override fun onAdAnalyzed(info: AdAnalyzedInfo?) { info?.let { analyzed.add(it) } }
        override fun onAdBlocked(info: AdIncidentInfo?) { info?.let { blocked.add(it) } }
        override fun onAdIncident(info: AdIncidentInfo?) = Unit
    }

    private val publisher = object : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) { loaded.add(ad) }
        override fun onAdDisplayed(ad: MaxAd) = Unit
        override fun onAdHidden(ad: MaxAd) = Unit
        override fun onAdClicked(ad: MaxAd) = Unit
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
        override fun onAdExpanded(ad: MaxAd) = Unit
        override fun onAdCollapsed(ad: MaxAd) = Unit
    }

    @Test
    fun maxBannerIsReadByItsInspectorAndBlockedWithItsReason() {
        val config = AHSdkConfiguration.Builder("demo-key")
            .withDebugConfig(AHSdkDebug(true).withBlockDomain("blocked.example")).build()
        val probe = Any().also { MibeFen.addInterstitial(AdSdk.MAX, it, null, null) } // an ad watched before the start
        MibeFen.initialize(activity, config, null)
        // the engine's first round ends by dropping the ads it tracked so far (the probe): ads come after it
        runMainUntil { AdQualityManager2.adReferences.find(probe, AdFormat.INTERSTITIAL) == null }

        // lifetime value on in the SDK's settings: the banner's record is kept
        RemoteConfig.sdkConfig().putString("config_js", """{"ltv":true}""")
        // a MAX banner as the ads manager hands it: its listener the publisher's
        val banner = MaxAdView("banner-max", MaxAdFormat.BANNER, activity).also {
            it.setListener(publisher)
            MibeFen.addBannerView(AdSdk.MAX, it, publisher, listener)
        }
        banner.loadAd()
        runMainUntil { analyzed.isNotEmpty() }
        val ad = loaded.single() // the publisher still hears the load
        analyzed.single().let {
            assertEquals(AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD, it.analyzedResult)
            assertEquals(AdSdk.MAX, it.adNetwork)
            assertEquals(AdFormat.BANNER, it.adFormat)
            assertEquals("banner-max", it.unitId)
            assertEquals(ad.creativeId, it.creativeId)
        }
        // what the inspector read of the ad, and the display it tracks (a shown banner can be reported)
        val engineListener = AdQualityManager2.adReferences.find(banner, AdFormat.BANNER)!!.adListener!!
        engineListener.adContext.mediatorExtraData.let {
            assertEquals(AdSdk.MAX, it.mediatorSdk)
            assertEquals(ad.creativeId, it.creativeId)
            assertEquals(ad.networkPlacement, it.placementId)
            assertEquals("AppLovin", (it.adData as JSONObject).getString("network"))
        }
        assertEquals(true, engineListener.isActive())
        // its lifetime-value record has the revenue the inspector read (it had stayed 0)
        runMainUntil { LtvStorage.get().isNotEmpty() }
        assertEquals(ad.revenue, LtvStorage.get().single().revenue, 0.0)
        assertEquals(true, LtvStorage.get().single().ad_display_ts > 0) // a banner counts as shown once loaded
        assertEquals(AdStateResult.VERIFIED, AdQualityManager2.checkAd(banner, AdFormat.BANNER).adStateResult)

        // the banner's next creative, a page from the blocked domain, is blocked with its reason
        banner.addView(WebView(activity).apply { loadUrl("https://cdn.ads.blocked.example/creative.html") })
        runMainUntil { blocked.isNotEmpty() }
        blocked.single().let {
            assertEquals(listOf(AdBlockReason.BLOCKED_DOMAIN), it.blockReasons.toList())
            assertEquals(AdSdk.MAX, it.adNetwork)
            assertEquals(ad.creativeId, it.creativeId)
        }
        assertEquals(AdStateResult.BLOCKED, AdQualityManager2.checkAd(banner, AdFormat.BANNER).adStateResult)
        // each creative has its own lifetime-value record (the next one had none): the first closed, the next blocked
        runMainUntil { LtvStorage.get().size == 2 && LtvStorage.get().all { it.ad_close_ts > 0 } }
        assertEquals(setOf(emptySet(), setOf(AdBlockReason.BLOCKED_DOMAIN.id)), LtvStorage.get().map { it.blocked_triggers }.toSet())

        // the next creatives are other ads: a clean one is analysed and verified, a blocked one blocked again
        // (the first block had kept both from the publisher, and the banner's result BLOCKED)
        banner.loadAd()
        runMainUntil { analyzed.size == 2 }
        assertEquals(2, analyzed.size)
        assertEquals(AdStateResult.VERIFIED, AdQualityManager2.checkAd(banner, AdFormat.BANNER).adStateResult)
        banner.addView(WebView(activity).apply { loadUrl("https://cdn.ads.blocked.example/next.html") })
        runMainUntil { blocked.size == 2 }
        assertEquals(2, blocked.size)

        // a banner let go of: its loads still reach the publisher, and are no longer analysed
        MibeFen.removeBannerView(banner)
        banner.loadAd()
        runMainUntil { loaded.size == 3 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, analyzed.size)
        assertEquals(2, blocked.size)
    }
}
