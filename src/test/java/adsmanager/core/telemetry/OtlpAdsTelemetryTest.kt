package adsmanager.core.telemetry

import adsmanager.core.analytics.NoOpCrashReportContext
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
}
