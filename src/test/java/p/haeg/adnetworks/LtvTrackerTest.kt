package p.haeg.adnetworks

import android.app.Activity
import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's time in the foreground for the lifetime-value report, kept across the app's starts until it is sent. */
@RunWith(RobolectricTestRunner::class)
class LtvTrackerTest {
    @Test
    fun aStartWithinTheThresholdGoesOnCountingThePreviousRunsForegroundTime() {
        val app = RuntimeEnvironment.getApplication()
        // what the previous run left: its block list kept, 42 s in the foreground since its session began, its last
        // foreground a minute ago (within the threshold, 30 minutes)
        val sessionStart = System.currentTimeMillis() - 600_000
        LocalStore.initialize(app).apply {
            putBoolean("ge_bl_exist", true)
            putInt("ltltvd", 42)
            putLong("stltv", sessionStart)
            putLong("ltltv", System.currentTimeMillis() - 60_000)
        }
        RemoteConfig.sdkConfig().putString("config_js", """{"ltv":true}""")
        val probe = Any().also { MibeFen.addInterstitial(AdSdk.MAX, it, null, null) } // an ad watched before the start
        MibeFen.initialize(app, AHSdkConfiguration.Builder("demo-key").build(), null)
        runMainUntil { AdQualityManager2.adReferences.find(probe, AdFormat.INTERSTITIAL) == null }

        // the app's activity comes to the foreground for a second and goes
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        runMainUntil { LtvTracker.foregroundTimeMillis != null }
        Thread.sleep(1_100)
        activity.pause().stop()
        runMainUntil { LocalStore.getInstance().getInt("ltltvd", 42) != 42 }
        assertTrue(LocalStore.getInstance().getInt("ltltvd", 0) >= 43)
        assertEquals(sessionStart, LocalStore.getInstance().getLong("stltv", 0))
    }
}
