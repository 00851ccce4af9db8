package adsmanager.core

import adsmanager.core.analytics.DebugAnalyticsEventStore
import adsmanager.core.api.CustomAdImpression
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.debug.SdkDebugHooks
import com.beltatia.testing.BuiltPlatform
import com.beltatia.testing.Waiting
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The manager as a game that hands it a default config starts it: in a first session whose served
 * config does not come in time, it starts on the default config and says so; the jobs such a
 * config turns on (Meta ad revenue) run from it.
 */
@RunWith(RobolectricTestRunner::class)
class WildlifeAdsManagerTest {
    @Test
    fun aFirstSessionOnTheDefaultConfigReportsThatSourceOnItsInitEvents() {
        startOnTheDefaultConfig(WildAdsConfig(mediation = MediationId.NONE))
        val events = DebugAnalyticsEventStore.shared.getEvents()
        val fetch = events.first { it.eventName == "ads:config-fetch" && it.parameters["player_id"] == PLAYER }
        assertEquals("default", fetch.parameters["config_source"])
        val success = events.first { it.eventName == "ads:initialization-success" }
        assertEquals("default", success.parameters["config_source"])
    }

    @Test
    fun withFacebookRevenueOnAnImpressionGoesToTheMetaSinkWhichWaitsForTheGameToInitializeMeta() {
        val manager = startOnTheDefaultConfig(WildAdsConfig(mediation = MediationId.NONE, trackFacebookAdRevenue = true))
        manager.logCustomImpression(CustomAdImpression(source = "house", adType = "interstitial", revenue = 0.02))
        val error = DebugAnalyticsEventStore.shared.getEvents()
            .single { it.eventName == "ads:internal-error" && it.parameters["error_code"] == "META_REVENUE_FAILED" }
        // The Facebook SDK stand-in is never initialized by the game (before the sink was installed: "not in this app").
        assertEquals("trackFacebookAdRevenue is on but the Meta SDK is not initialized", error.parameters["error_description"])
    }

    private fun startOnTheDefaultConfig(defaultConfig: WildAdsConfig): WildlifeAdsManager {
        BackendServer.start()
        BuiltPlatform.build("""{"projectId":"demo","analytics":{}}""")
        val activity = UnityPlayer.currentActivity
        val manager = WildlifeAdsManager(activity)
        DebugAnalyticsEventStore.shared.clearEvents()
        // The backend can't be reached: every config fetch fails as a network error would.
        SdkDebugHooks.forceConfigError = true
        try {
            val done = AtomicBoolean()
            manager.initialize(
                "demo", "production", PLAYER, activity, null,
                startMediation = true,
                firstSessionConfigTimeoutMs = 300L,
                defaultConfig = defaultConfig,
            ) { done.set(true) }
            Waiting.runMainUntil(10_000) { done.get() }
        } finally {
            SdkDebugHooks.forceConfigError = false
        }
        return manager
    }

    private companion object {
        const val PLAYER = "0f6c2a8e-7d41-4b9a-93e5-2c8b1f4d6a70"
    }
}
