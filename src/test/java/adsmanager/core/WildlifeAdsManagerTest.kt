package adsmanager.core

import adsmanager.core.analytics.DebugAnalyticsEventStore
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
 * config does not come in time, it starts on the default config and says so.
 */
@RunWith(RobolectricTestRunner::class)
class WildlifeAdsManagerTest {
    @Test
    fun aFirstSessionOnTheDefaultConfigReportsThatSourceOnItsInitEvents() {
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
                defaultConfig = WildAdsConfig(mediation = MediationId.NONE),
            ) { done.set(true) }
            Waiting.runMainUntil(10_000) { done.get() }
        } finally {
            SdkDebugHooks.forceConfigError = false
        }
        val events = DebugAnalyticsEventStore.shared.getEvents()
        val fetch = events.first { it.eventName == "ads:config-fetch" && it.parameters["player_id"] == PLAYER }
        assertEquals("default", fetch.parameters["config_source"])
        val success = events.first { it.eventName == "ads:initialization-success" }
        assertEquals("default", success.parameters["config_source"])
    }

    private companion object {
        const val PLAYER = "0f6c2a8e-7d41-4b9a-93e5-2c8b1f4d6a70"
    }
}
