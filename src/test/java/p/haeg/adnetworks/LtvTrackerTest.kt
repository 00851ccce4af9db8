package p.haeg.adnetworks

import android.app.Activity
import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.ltv.LtvAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendServer

/** The app's time in the foreground for the lifetime-value report, kept across the app's starts until it is sent. */
@RunWith(RobolectricTestRunner::class)
class LtvTrackerTest {
    @Test
    fun aStartWithinTheThresholdGoesOnCountingThePreviousRunsForegroundTimeAndAForegroundPastItStartsAnew() {
        val app = RuntimeEnvironment.getApplication()
        BackendServer.start()
        // what the previous run left: its block list kept, 42 s in the foreground since its session began, its last
        // foreground a minute ago (within the threshold, 30 minutes), an ad's record not yet sent
        val sessionStart = System.currentTimeMillis() - 600_000
        LocalStore.initialize(app).apply {
            putBoolean("ge_bl_exist", true)
            putInt("ltltvd", 42)
            putLong("stltv", sessionStart)
            putLong("ltltv", System.currentTimeMillis() - 60_000)
        }
        LtvStorage.save(LtvAd(sdk_launch_id = "previous-run", imp_id = "imp-1"))
        RemoteConfig.sdkConfig().putString("config_js", """{"ltv":true}""")
        val probe = Any().also { MibeFen.addInterstitial(AdSdk.MAX, it, null, null) } // an ad watched before the start
        MibeFen.initialize(app, AHSdkConfiguration.Builder("demo-key").build(), null)
        runMainUntil { AdQualityManager2.adReferences.find(probe, AdFormat.INTERSTITIAL) == null }

        // the app's activity comes to the foreground for a second and goes
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        runMainUntil { LtvTracker.foregroundTimeMillis != null }
        val foregroundAt = LtvTracker.foregroundTimeMillis!!
        Thread.sleep(1_100)
        activity.pause().stop()
        // its time counted, and the time it went stored
        runMainUntil { LocalStore.getInstance().getInt("ltltvd", 42) != 42 && LocalStore.getInstance().getLong("ltltv", 0) > foregroundAt }
        assertTrue(LocalStore.getInstance().getInt("ltltvd", 0) >= 43)
        assertEquals(sessionStart, LocalStore.getInstance().getLong("stltv", 0))

        // back in the foreground past the threshold (here half a second): the time counted so far goes with the
        // records to the report, and the next period counts from 0
        RemoteConfig.sdkConfig().putString("config_js", """{"ltv":true,"ltvThreshold":500}""")
        Thread.sleep(700)
        val lastForeground = LtvTracker.foregroundTimeMillis
        val next = Robolectric.buildActivity(Activity::class.java).setup()
        runMainUntil { LtvTracker.foregroundTimeMillis != lastForeground }
        assertTrue(LocalStore.getInstance().getLong("stltv", 0) > sessionStart)
        Thread.sleep(1_100)
        next.pause().stop()
        runMainUntil { LocalStore.getInstance().getInt("ltltvd", 0) != 0 }
        assertTrue(LocalStore.getInstance().getInt("ltltvd", 0) in 1..42)
    }

    @Test
    fun aForegroundPastTheThresholdWithNoRecordToSendGoesOnCountingTheStoredTime() {
        // what an earlier run left: 42 s in the foreground, its last foreground an hour ago (past the threshold,
        // 30 minutes) and no ad's record, so nothing is sent and the period is not reset
        LocalStore.initialize(RuntimeEnvironment.getApplication()).apply {
            putInt("ltltvd", 42)
            putLong("stltv", System.currentTimeMillis() - 7_200_000)
            putLong("ltltv", System.currentTimeMillis() - 3_600_000)
            remove("ltv_ads")
        }
        RemoteConfig.sdkConfig().putString("config_js", """{"ltv":true}""")
        LtvTracker.ltvDurationSeconds = null // a new run
        LtvTracker.foregroundTimeMillis = null
        try {
            LtvTracker.markForeground()
            runMainUntil { LtvTracker.foregroundTimeMillis != null }
            Thread.sleep(1_100)
            LtvTracker.recordDuration()
            runMainUntil { LocalStore.getInstance().getInt("ltltvd", 42) != 42 }
            assertTrue(LocalStore.getInstance().getInt("ltltvd", 0) >= 43)
        } finally {
            LtvTracker.ltvDurationSeconds = null
            LtvTracker.foregroundTimeMillis = null
        }
    }
}
