package com.moloco.sdk.publisher

import android.content.Context
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import stubserver.BackendServer
import stubserver.MolocoRoutes

/**
 * The SDK's init from the start: answered by the init endpoint, it stores the delivery switch, installs the
 * crash detector and enables crash reporting, so that a crash of the SDK on a thread is stored and uploaded by
 * the worker to the app's crash collector; refused (an unknown app key), it changes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MolocoInitTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue(what, System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    private fun logged(text: String) = ShadowLog.getLogsForTag("Moloco").any { it.msg.contains(text) }

    @Test
    fun theInitLeadsToAnSdkCrashBeingStoredAndUploaded() {
        BackendServer.start()
        MolocoRoutes.setApp("app-key-1", 42, true, "")
        val chained = LinkedBlockingQueue<Throwable>()
        val game = Thread.UncaughtExceptionHandler { _, e -> chained.add(e) }
        Thread.setDefaultUncaughtExceptionHandler(game)

        val prefs = context.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)

        // An app key the endpoint doesn't know: the init fails and changes nothing.
        Moloco.initialize(context, "app-key-2")
        waitFor("init refused") { logged("SDK init failed") }
        assertSame(game, Thread.getDefaultUncaughtExceptionHandler())
        assertFalse(prefs.contains("wm_delivery_enabled"))

        Moloco.initialize(context, "app-key-1")
        waitFor("crash reporting enabled") { logged("Crash reporting enabled") }
        waitFor("detector installed") { Thread.getDefaultUncaughtExceptionHandler() !== game }
        assertTrue(prefs.getBoolean("wm_delivery_enabled", false))

        // This test's frames are the SDK's package: the crash is the SDK's.
        val crash = IllegalStateException("ad failed")
        val thread = Thread { throw crash }
        thread.start()
        thread.join()
        assertSame(crash, chained.poll(10, TimeUnit.SECONDS))
        waitFor("crash stored") { logged("Moloco crash captured") }
        waitFor("crash uploaded") { logged("Crash report delivered via workmanager") }
        assertTrue(logged("Crash envelope response: 200 from https://crash-reports.sdk.example/api/42/envelope/"))
    }
}
