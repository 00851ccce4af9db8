package adsmanager.core.telemetry

import adsmanager.core.analytics.NoOpCrashReportContext
import adsmanager.core.configuration.TelemetryConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The telemetry exporter as the manager starts it: an app tag outside its allowed values is counted
 * as a dropped series and goes out with the next flush.
 */
@RunWith(RobolectricTestRunner::class)
class OtlpAdsTelemetryTest {
    @Test
    fun aRejectedAppTagIsCountedAsDroppedAndFlushed() = runBlocking {
        val posted = CopyOnWriteArrayList<String>()
        val transport = object : TelemetryTransport {
            override fun postLogs(collectorUrl: String, json: String) = TelemetryExportResult.Delivered

            override fun postMetrics(collectorUrl: String, json: String): TelemetryExportResult {
                posted += json
                return TelemetryExportResult.Delivered
            }
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val telemetry = OtlpAdsTelemetry(null, null, NoOpCrashReportContext, transport, scope = scope,
            ioDispatcher = Dispatchers.Unconfined)
        try {
            telemetry.start(TelemetryIdentity("g1", "not-an-environment", "android", "1.0"))
            assertTrue(telemetry.flush())
            assertEquals(1, posted.size)
            assertTrue(posted[0], posted[0].contains("wildlife.ads.sdk.error.dropped") && posted[0].contains("\"tag_rejected\""))
        } finally {
            scope.cancel()
        }
    }

    /**
     * The app goes to the background while the timer's flush is posting to a collector that is
     * down: the window that flush drained is still sent by the background flush (cancelling the
     * timer had dropped it with the flush).
     */
    @Test
    fun aWindowWhoseTimerFlushTheBackgroundInterruptsIsSentByTheBackgroundFlush() = runBlocking {
        val posted = CopyOnWriteArrayList<String>()
        val calls = AtomicInteger()
        val timerPostStarted = CountDownLatch(1)
        val releaseTimerPost = CountDownLatch(1)
        val backgroundPost = CountDownLatch(1)
        val transport = object : TelemetryTransport {
            override fun postLogs(collectorUrl: String, json: String) = TelemetryExportResult.Delivered

            override fun postMetrics(collectorUrl: String, json: String): TelemetryExportResult {
                posted += json
                when (calls.incrementAndGet()) {
                    // The second post is the timer's: it waits until the app has gone to the background.
                    2 -> {
                        timerPostStarted.countDown()
                        releaseTimerPost.await(20, TimeUnit.SECONDS)
                    }
                    3 -> backgroundPost.countDown()
                }
                return TelemetryExportResult.Retryable
            }
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val telemetry = OtlpAdsTelemetry(null, null, NoOpCrashReportContext, transport, scope = scope)
        try {
            telemetry.applyConfig(TelemetryConfig(flushIntervalMs = 10_000L))
            telemetry.start(TelemetryIdentity("g1", "production", "android", "1.0"))
            // Counted, then posted by the debounced flush after 5 s (the collector is down).
            telemetry.reportError(TelemetryErrorCode.CONFIG_DECODE_FAILED, "bad config", null)
            assertTrue("the timer's flush never posted", timerPostStarted.await(30, TimeUnit.SECONDS))
            telemetry.onBackground()
            releaseTimerPost.countDown()
            assertTrue("the background flush sent nothing", backgroundPost.await(10, TimeUnit.SECONDS))
            assertTrue(posted[2], posted[2].contains("config_decode_failed"))
        } finally {
            releaseTimerPost.countDown()
            scope.cancel()
        }
    }
}
