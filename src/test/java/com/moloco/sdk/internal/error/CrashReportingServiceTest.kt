package com.moloco.sdk.internal.error

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import androidx.datastore.core.SimpleActor
import androidx.work.WorkManager
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.configs.CrashReportingConfig
import com.moloco.sdk.internal.error.crash.CrashDetector
import com.moloco.sdk.internal.error.crash.CrashReportingMetrics
import com.moloco.sdk.internal.error.crash.CrashReportingService
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.anr.AnrCollector
import com.moloco.sdk.internal.error.crash.anr.AnrTraceParser
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryResult
import com.moloco.sdk.internal.error.crash.delivery.CrashReportScheduler
import com.moloco.sdk.internal.error.crash.delivery.PendingCrashReportSender
import com.moloco.sdk.internal.services.AdDataService
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.config.ConfigService
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import io.bidmachine.AdRequest
import io.bidmachine.AdView
import io.bidmachine.l
import io.bidmachine.util.Tag
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import stubserver.BackendServer

/**
 * The crash reporting service's rules, wired as the SDK's init wires it (`MolocoInitTest` runs the init
 * itself: a crash with an SDK frame stored and uploaded): an ANR of an earlier run found at enable is stored
 * and uploaded; a crash before enable, while the config is off, or without an SDK frame is not stored.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportingServiceTest {
    private val url = "https://crash-reports.sdk.example/api/42/envelope/"
    private val context: Context = RuntimeEnvironment.getApplication()
    private val results = LinkedBlockingQueue<CrashReportDeliveryResult>()
    private val chained = LinkedBlockingQueue<Throwable>()
    private lateinit var store: CrashReportDataSource
    private lateinit var service: CrashReportingService

    @Before
    fun wire() {
        CrashReportDb.INSTANCE = null
        store = CrashReportDataSource(AdView.a(CrashReportDb.init(context).reportDao())) { CrashReportingTunables.DEFAULT }
        val appVersion = AppInfoService(context)().versionName
        val sender = PendingCrashReportSender(
            store,
            SimpleActor(HttpClient(OkHttp) { install(HttpTimeout) }, "Sentry sentry_key=k1"),
            { appVersion },
            { true },
            { CrashReportingTunables.DEFAULT },
            { result, _ -> results.add(result) },
        )
        val scheduler = CrashReportScheduler(PersistentTransport(WorkManager.getInstance(context)), store)
        val metrics = CrashReportingMetrics(MetricsRecorder.withNoMediation())
        service = CrashReportingService(
            context, AdRequest.c(), store, scheduler, sender, ConfigService(emptyMap()), AppInfoService(context),
            DeviceInfoService(), ScreenInfoService(context), AdDataService(context),
            UserTrackerService(context.getSharedPreferences("moloco_sdk_preferences", Context.MODE_PRIVATE)), metrics,
            AnrCollector(Tag(context), context, AnrTraceParser(), store, metrics) { CrashReportingTunables.DEFAULT },
        )
        // The last-known crash reporting config switched delivery on.
        context.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE).edit()
            .putBoolean("wm_delivery_enabled", true).commit()
        BackendServer.start()
    }

    private fun nextResult() = results.poll(20, TimeUnit.SECONDS)!!

    private fun installDetector() {
        val previous = Thread.UncaughtExceptionHandler { _, e -> chained.add(e) }
        Thread.setDefaultUncaughtExceptionHandler(previous)
        CrashDetector(l(MetricsRecorder.withNoMediation()) { service }).install()
        val deadline = System.currentTimeMillis() + 10_000
        while (Thread.getDefaultUncaughtExceptionHandler() === previous && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
    }

    private fun crashOnAThread(error: Throwable) {
        val thread = Thread { throw error }
        thread.start()
        thread.join()
        assertSame(error, chained.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun aCrashWithoutAnSdkFrameAndOneBeforeEnableAreNotStored() {
        installDetector()
        crashOnAThread(IllegalStateException("before enable"))
        runBlocking { service.enable(CrashReportingConfig(false, url)) }
        crashOnAThread(IllegalStateException("still disabled"))
        assertTrue(store.databaseHolder.a().isEmpty())

        runBlocking { service.enable(CrashReportingConfig(true, url)) }
        val outside = IllegalStateException("app code")
        outside.stackTrace = arrayOf(StackTraceElement("com.example.Game", "update", "Game.kt", 3))
        crashOnAThread(outside)
        assertNull(results.poll(2, TimeUnit.SECONDS))
        assertTrue(store.databaseHolder.a().isEmpty())
    }

    @Test
    fun anAnrOfAnEarlierRunIsStoredAndUploadedAtEnable() {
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
        runBlocking { service.enable(CrashReportingConfig(true, url)) }

        assertTrue(nextResult() is CrashReportDeliveryResult.DeliveredResult)
        assertTrue(store.databaseHolder.a().isEmpty())
        // The watermark moved past the record, so the next start does not report it again.
        assertTrue(context.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE).getLong("anr_watermark_ms", 0) > 0)
    }
}
