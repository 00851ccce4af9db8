package com.mibefen.sdk.engine.features.rbu

import android.app.Activity
import android.os.Looper
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import p.haeg.adnetworks.AdQualityManager2
import p.haeg.adnetworks.InitState
import p.haeg.adnetworks.RemoteConfig
import stubserver.AdQualityRoutes
import stubserver.BackendServer

/** A user's report of a watched ad, through the facade that watches it (its own JVM: the engine starts once a process). */
@RunWith(RobolectricTestRunner::class)
class AdReportHandlerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val told = mutableListOf<String>()

    /** A publisher's listener that is also told the outcome of each report. */
    private val publisher = object : AHListener, MibeFenAdReportListener {
        override fun onAdBlocked(info: AdIncidentInfo?) = Unit
        override fun onAdReported(info: AdReportResultInfo) { told.add("${info.reason} ${info.success} ${info.error?.javaClass?.simpleName}") }
    }

    @Test
    fun aReportOfTheBannerOnScreenReachesTheCollectorWithItsReasonOnce() {
        // before the SDK has started, a report is refused as not ready
        val early = MaxAdView("banner-6", MaxAdFormat.BANNER, activity)
        MibeFen.addBannerView(AdSdk.MAX, early, null, publisher)
        AdReportHandler.reportAd("banner-6", AdFormat.BANNER, ReportByUserReason.POP_UP, null)
        runMainUntil { told.size == 1 }
        assertEquals(listOf("POP_UP false SdkNotReady"), told)
        told.clear()

        BackendServer.start()
        MibeFen.initialize(activity, AHSdkConfiguration.Builder("demo-key").build(), null)
        // the engine drops the references it held before its start (the early banner) right after it succeeds
        runMainUntil { AdQualityManager2.adReferences.find(early, AdFormat.BANNER) == null }
        val banner = MaxAdView("banner-7", MaxAdFormat.BANNER, activity)
        MibeFen.addBannerView(AdSdk.MAX, banner, null, publisher)

        AdReportHandler.reportAd("banner-7", AdFormat.BANNER, ReportByUserReason.OFFENSIVE, null)
        runMainUntil { told.size == 1 && AdQualityRoutes.reports("rbu").size == 1 }
        assertEquals(listOf("OFFENSIVE true null"), told)
        val report = AdQualityRoutes.reports("rbu").single()
        assertEquals("OFFENSIVE", report.get("eventName").asString)
        assertEquals("banner-7", report.get("unitId").asString)

        // the same ad again is refused; an id the mediation never gave it finds no ad to report
        AdReportHandler.reportAd("banner-7", AdFormat.BANNER, ReportByUserReason.DECEPTIVE, null)
        AdReportHandler.reportAd("banner-7", AdFormat.BANNER, ReportByUserReason.IRRELEVANT, "other-ad")
        runMainUntil { told.size == 3 }
        assertEquals(
            listOf("OFFENSIVE true null", "DECEPTIVE false AlreadyReported", "IRRELEVANT false MediationReferenceNotFound"),
            told,
        )
        // the refusal's report names its error
        runMainUntil { AdQualityRoutes.reports("rbu").any { it.get("data").asString.contains("reason=DECEPTIVE") } }
        assertEquals("unitId=banner-7 adFormat=BANNER reason=DECEPTIVE error=AlreadyReported",
            AdQualityRoutes.reports("rbu").single { it.get("data").asString.contains("reason=DECEPTIVE") }.get("data").asString)

        // with reporting off in the SDK's settings, a report is refused as such
        RemoteConfig.sdkConfig().putString("config_js", """{"rbu":false}""")
        AdReportHandler.reportAd("banner-7", AdFormat.BANNER, ReportByUserReason.FLICKER_AD, null)
        runMainUntil { told.size == 4 }
        assertEquals("FLICKER_AD false FeatureDisabled", told.last())
        RemoteConfig.sdkConfig().putString("config_js", "{}")

        // a banner off screen, or one the facade no longer watches, is not reported: its listener hears nothing
        banner.visibility = android.view.View.GONE
        AdReportHandler.reportAd("banner-7", AdFormat.BANNER, ReportByUserReason.BROKEN_AD, null)
        banner.visibility = android.view.View.VISIBLE
        MibeFen.removeBannerView(banner)
        AdReportHandler.reportAd("banner-7", AdFormat.BANNER, ReportByUserReason.BROKEN_AD, null)
        runMainUntil { false.also { Thread.sleep(300) } }
        assertEquals(4, told.size)
        assertEquals(listOf("OFFENSIVE"), AdQualityRoutes.reports("rbu").map { it.get("eventName").asString }.filter { it != "RBU" })

        // a banner's next creative is another ad: reported once too (it had been refused as the first one's report)
        val refreshing = MaxAdView("banner-8", MaxAdFormat.BANNER, activity)
        MibeFen.addBannerView(AdSdk.MAX, refreshing, null, publisher)
        refreshing.loadAd()
        shadowOf(Looper.getMainLooper()).idle()
        AdReportHandler.reportAd("banner-8", AdFormat.BANNER, ReportByUserReason.OFFENSIVE, null)
        refreshing.loadAd()
        shadowOf(Looper.getMainLooper()).idle()
        AdReportHandler.reportAd("banner-8", AdFormat.BANNER, ReportByUserReason.DECEPTIVE, null)
        runMainUntil { told.size == 6 }
        assertEquals(listOf("OFFENSIVE true null", "DECEPTIVE true null"), told.drop(4))
    }
}
