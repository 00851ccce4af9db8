package com.moloco.sdk.internal.error

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import com.beltatia.testing.Waiting.offMainUntil
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.publisher.Moloco
import io.bidmachine.AdView
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import org.robolectric.shadows.ShadowLog
import stubserver.BackendServer
import stubserver.MolocoRoutes

/**
 * The crash reporting service's rules, as the SDK's init drives it (`MolocoInitTest`: a crash with an SDK
 * frame stored and uploaded): with the app's crash reporting off nothing is stored and delivery is switched
 * off; switched on, an ANR of an earlier run found at enable is stored and uploaded once; a crash without an
 * SDK frame is not stored.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportingServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val chained = LinkedBlockingQueue<Throwable>()
    private val prefs = context.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)

    private fun stored() = AdView.a(CrashReportDb.init(context).reportDao()).a()

    private fun logCount(text: String) = ShadowLog.getLogsForTag("Moloco").count { it.msg.contains(text) }

    private fun crashOnAThread(error: Throwable) {
        val thread = Thread { throw error }
        thread.start()
        thread.join()
        assertSame(error, chained.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun reportingOffStoresNothingAndOnStoresAnEarlierAnrButNoCrashOutsideTheSdk() {
        BackendServer.start()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> chained.add(e) }
        val trace = """
            "main" prio=5 tid=1 Blocked
              at com.moloco.sdk.internal.publisher.Renderer.draw(Renderer.kt:42)
              at android.os.Looper.loop(Looper.java:1)
            "worker" prio=5 tid=12 Native
              at java.lang.Object.wait(Native Method)
        """.trimIndent()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(activityManager).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(context.packageName)
                .setReason(ApplicationExitInfo.REASON_ANR)
                .setTimestamp(System.currentTimeMillis() - 60_000)
                .setImportance(100)
                .setTraceInputStream(trace.byteInputStream())
                .build(),
        )

        // The app's crash reporting is off: delivery is switched off, neither the ANR nor a crash is stored.
        MolocoRoutes.setApp("app-key-3", 43, false, "")
        Moloco.initialize(context, "app-key-3")
        offMainUntil("init answered", 20_000) { logCount("SDK initialized") == 1 }
        assertFalse(prefs.getBoolean("wm_delivery_enabled", true))
        crashOnAThread(IllegalStateException("while off"))
        assertTrue(stored().isEmpty())

        // Switched on: the ANR is stored at enable and uploaded; the watermark keeps it from being reported again.
        MolocoRoutes.setApp("app-key-3", 43, true, "")
        Moloco.initialize(context, "app-key-3")
        offMainUntil("ANR uploaded", 20_000) { logCount("Crash report delivered") == 1 }
        assertTrue(stored().isEmpty())
        assertTrue(prefs.getLong("anr_watermark_ms", 0) > 0)

        val outside = IllegalStateException("app code")
        outside.stackTrace = arrayOf(StackTraceElement("com.example.Game", "update", "Game.kt", 3))
        crashOnAThread(outside)
        assertTrue(stored().isEmpty())
        Thread.sleep(2_000)
        assertNull(ShadowLog.getLogsForTag("Moloco").firstOrNull { it.msg.contains("Moloco crash captured") })
    }
}
