package com.moloco.sdk.publisher

import android.content.Context
import com.beltatia.testing.Waiting.offMainUntil
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import stubserver.AdnRoutes
import stubserver.BackendServer
import stubserver.MolocoRoutes

/**
 * The SDK's init from the start: answered by the init endpoint, it stores the delivery switch, installs the
 * crash detector and enables crash reporting, so that a crash of the SDK on a thread is stored and uploaded by
 * the worker to the app's crash collector, its device context naming the device's model and maker; refused (an
 * unknown app key), it changes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MolocoInitTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun logged(text: String) = ShadowLog.getLogsForTag("Moloco").any { it.msg.contains(text) }

    @Test
    fun theInitLeadsToAnSdkCrashBeingStoredAndUploaded() {
        BackendServer.start()
        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setModel("Pixel 7")
        MolocoRoutes.setApp("app-key-1", 42, true, "")
        val chained = LinkedBlockingQueue<Throwable>()
        val game = Thread.UncaughtExceptionHandler { _, e -> chained.add(e) }
        Thread.setDefaultUncaughtExceptionHandler(game)

        val prefs = context.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)

        // An app key the endpoint doesn't know: the init fails and changes nothing.
        Moloco.initialize(context, "app-key-2")
        offMainUntil("init refused", 20_000) { logged("SDK init failed") }
        assertSame(game, Thread.getDefaultUncaughtExceptionHandler())
        assertFalse(prefs.contains("wm_delivery_enabled"))

        Moloco.initialize(context, "app-key-1")
        offMainUntil("crash reporting enabled", 20_000) { logged("Crash reporting enabled") }
        offMainUntil("detector installed", 20_000) { Thread.getDefaultUncaughtExceptionHandler() !== game }
        assertTrue(prefs.getBoolean("wm_delivery_enabled", false))

        // This test's frames are the SDK's package: the crash is the SDK's.
        val crash = IllegalStateException("ad failed")
        val thread = Thread { throw crash }
        thread.start()
        thread.join()
        assertSame(crash, chained.poll(10, TimeUnit.SECONDS))
        offMainUntil("crash stored", 20_000) { logged("Moloco crash captured") }
        offMainUntil("crash uploaded", 20_000) { logged("Crash report delivered via workmanager") }
        assertTrue(logged("Crash envelope response: 200 from https://crash-reports.sdk.example/api/42/envelope/"))
        // the collector reads the device context as Sentry's: its model is the device's model, its family the maker
        val event = AdnRoutes.payloads().last { it.toString().contains("ad failed") }
        val device = event.getAsJsonObject("contexts").getAsJsonObject("device")
        assertEquals("Pixel 7", device.get("model").asString)
        assertEquals("Google", device.get("family").asString)
    }
}
