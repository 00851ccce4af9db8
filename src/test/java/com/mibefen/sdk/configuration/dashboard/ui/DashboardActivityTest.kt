package com.mibefen.sdk.configuration.dashboard.ui

import adsmanager.core.api.AdType
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.MibeFenConfig
import adsmanager.core.mediation.CreativeIncident
import adsmanager.core.mediation.CreativeObserver
import adsmanager.core.mediation.mibefen.MibeFenController
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The integration dashboard as the ads manager opens it: MibeFenController asks the SDK's bridge, the
 * facade starts DashboardActivity, and its tabs list the SDK's state and the ads it watches.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun rows(dashboard: Activity, section: Int): List<String> =
        views(dashboard.findViewById<RecyclerView>(section)).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    @Test
    fun theDashboardOpensFromTheAdsManagerAndListsTheSdkStateAndTheWatchedAds() {
        val probe = Any().also { MibeFen.addInterstitial(AdSdk.MAX, it, null, null) } // an ad watched before the start
        val controller = MibeFenController(activity)
        controller.start(MibeFenConfig(enabled = true, apiKey = "demo-key", debug = true), MediationId.MAX)
        runMainUntil { controller.getSessionAnalyticsParams()["mibefen_state"] != "init_pending" }
        // the engine's first round ends by dropping the ads it tracked so far (the probe): ads come after it, as in the app
        runMainUntil { p.haeg.adnetworks.AdQualityManager2.adReferences.find(probe, AdFormat.INTERSTITIAL) == null }

        // the ads manager hands MibeFen an interstitial, which loads and is shown
        val observer = object : CreativeObserver {
            override fun onAnalyzed(result: String) = Unit
            override fun onBlocked(incident: CreativeIncident) = Unit
        }
        var loaded = false
        val publisher = object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) { loaded = true }
            override fun onAdDisplayed(ad: MaxAd) = Unit
            override fun onAdHidden(ad: MaxAd) = Unit
            override fun onAdClicked(ad: MaxAd) = Unit
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
        }
        val interstitial = MaxInterstitialAd("inter-1", activity)
        interstitial.setListener(
            controller.guard()!!.watchFullScreen(AdType.INTERSTITIAL, interstitial, "inter-1", publisher, observer) as MaxAdListener,
        )
        interstitial.loadAd()
        // shown once the ads manager has heard the load, after MAX's inspector has read the loaded ad
        runMainUntil { loaded }
        interstitial.showAd("level_end", activity)
        runMainUntil { !interstitial.isShowing }

        assertTrue(controller.launchIntegrationDashboard())
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, intent.component!!.className)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()

        // General: the SDK's state, from the configuration the ads manager initialized it with
        runMainUntil { rows(dashboard, R.id.rv_general_info_section).contains("Debug") }
        val general = rows(dashboard, R.id.rv_general_info_section)
        assertTrue(general.toString(), general.containsAll(listOf("Initialization state", "Initialized", "Debug", "Enabled")))
        assertEquals("Disabled", general[general.indexOf("Interstitial time limit") + 1])

        // Mediations: MAX's formats; the interstitial is initialized, shown and its ad unit listed
        dashboard.findViewById<View>(R.id.tab_mediations).performClick()
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.rv_general_info_section).visibility)
        // each section loads on its own: its rows come when they come
        runMainUntil { rows(dashboard, R.id.rv_mediations_section).contains("REWARDED") }
        val mediations = rows(dashboard, R.id.rv_mediations_section)
        val interstitialRows = mediations.subList(mediations.indexOf("INTERSTITIAL"), mediations.indexOf("REWARDED"))
        assertEquals(
            listOf("INTERSTITIAL", "Initialization", "done", "Impression", "done", "Time limit", "waiting", "Ad unit IDs", "inter-1"),
            interstitialRows,
        )
        assertEquals(listOf("Initialization", "waiting"), mediations.subList(mediations.indexOf("REWARDED") + 1, mediations.indexOf("REWARDED") + 3))
        assertEquals("Max", mediations.first())

        // Ad networks: the network whose ads MibeFen watches
        dashboard.findViewById<View>(R.id.tab_ad_networks).performClick()
        runMainUntil { rows(dashboard, R.id.rv_ad_networks_section).contains("Max") }
        assertTrue(rows(dashboard, R.id.rv_ad_networks_section).contains("Max"))

        // Features: switching the interstitial time limit on shows it in General
        dashboard.findViewById<View>(R.id.tab_features).performClick()
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.tv_features_test_disclaimer).visibility)
        val features = dashboard.findViewById<RecyclerView>(R.id.rv_features_test_section)
        val isTimeLimitTitle = { view: View -> view.id == R.id.tv_switch_title && (view as TextView).text == "Interstitial time limit" }
        runMainUntil { views(features).any(isTimeLimitTitle) }
        val title = views(features).first(isTimeLimitTitle)
        (title.parent.parent as View).performClick()
        runMainUntil { rows(dashboard, R.id.rv_general_info_section).contains("Unlimited") }
        val updated = rows(dashboard, R.id.rv_general_info_section)
        assertEquals("Unlimited", updated[updated.indexOf("Interstitial time limit") + 1])
        assertEquals("Disabled", updated[updated.indexOf("Rewarded time limit") + 1])
    }
}
