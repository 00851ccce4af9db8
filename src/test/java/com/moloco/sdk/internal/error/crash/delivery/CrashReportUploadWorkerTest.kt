/*
 * Builds a crash store, a sender and a scheduler by hand, then checks what happens to stored crash
 * reports as they are delivered. Each test inserts rows into the store and enqueues them on the
 * scheduler. Delivery results come back through the sender's last callback into a blocking queue,
 * which the tests poll one result at a time. The sender is given a lambda over the mutable
 * tunables field rather than a value, so reassigning the field changes what later calls of that
 * lambda return, while the store keeps its own fixed settings.
 */
package com.moloco.sdk.internal.error.crash.delivery

import android.content.Context
import androidx.datastore.core.SimpleActor
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkManager
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.EventContexts
import com.moloco.sdk.internal.error.crash.model.ExceptionValues
import com.moloco.sdk.internal.error.crash.model.SdkVersionInfo
import com.moloco.sdk.internal.error.crash.model.SentryException
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import io.bidmachine.AdView
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer

/**
 * A crash stored in the crash database is uploaded by CrashReportUploadWorker to the collector and deleted;
 * a collector that can't be reached leaves it stored with the attempt counted, one that refuses it drops it.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportUploadWorkerTest {
    /**
     * Collector address for the normal deliveries; the refusal case keeps the host but swaps the
     * last path segment, so only the path makes the difference.
     */
    private val url = "https://crash-reports.sdk.example/api/42/envelope/"
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A thread-safe queue that the result callback fills and the test thread blocks on.
     */
    private val results = LinkedBlockingQueue<CrashReportDeliveryResult>()
    private lateinit var store: CrashReportDataSource
    private lateinit var scheduler: CrashReportScheduler
    private lateinit var sender: PendingCrashReportSender
    private var tunables = CrashReportingTunables.DEFAULT

    @Before
    fun wire() {
        // Nulling the shared database instance before init, so this test does not pick up one
        // created earlier in the same process.
        CrashReportDb.INSTANCE = null
        // The store's settings are fixed to DEFAULT here, independent of the mutable tunables
        // field, so lowering that field changes the sender's view and not the store's.
        store = CrashReportDataSource(AdView.a(CrashReportDb.init(context).reportDao())) { CrashReportingTunables.DEFAULT }
        // The last lambda puts each delivery result on the queue and ignores its second argument.
        sender = PendingCrashReportSender(
            store,
            SimpleActor(HttpClient(OkHttp) { install(HttpTimeout) }, "Sentry sentry_key=k1"),
            { "1.0" },
            { true },
            { tunables },
            { result, _ -> results.add(result) },
        )
        scheduler = CrashReportScheduler(PersistentTransport(WorkManager.getInstance(context)), store)
        // Both callbacks ignore their argument and return the objects built above, so whatever
        // calls them gets this test's sender and scheduler.
        CrashDeliveryCallbacks.sendCallback = { _: Any? -> sender }
        CrashDeliveryCallbacks.errorCallback = { _: Any? -> scheduler }
        // The last-known crash reporting config switched delivery on.
        context.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE).edit()
            .putBoolean("wm_delivery_enabled", true).commit()
        // Started last, after the delivery switch is committed; the second test stops it to make
        // the collector unreachable.
        BackendServer.start()
    }

    /**
     * Minimal report with one exception; its timestamp is epoch seconds, e.g. 1700000000123 ms
     * divided by 1000 gives 1700000000.
     */
    private fun crash(eventId: String) = CrashReport(
        eventId = eventId,
        timestamp = System.currentTimeMillis() / 1000,
        sdk = SdkVersionInfo(),
        exception = ExceptionValues(listOf(SentryException("IllegalStateException", value = "boom"))),
        contexts = EventContexts(),
    )

    /**
     * Inserts a report, then enqueues its delivery by row id and event id; the !! fails the test
     * at once if the insert yields no row id.
     */
    private fun storeAndUpload(eventId: String, reportingUrl: String): Long {
        val rowId = store.insertReport(crash(eventId), "1.0", reportingUrl, System.currentTimeMillis())!!
        scheduler.enqueueDelivery(rowId, 0L, eventId)
        return rowId
    }

    /**
     * Waits up to 20 seconds; on timeout poll returns null and the !! throws, so a missing result
     * fails the test instead of hanging it.
     */
    private fun nextResult() = results.poll(20, TimeUnit.SECONDS)!!

    @Test
    fun aStoredCrashIsUploadedByTheWorkerAndDeleted() {
        val first = storeAndUpload("e1", url)
        val second = storeAndUpload("e2", url)
        // The two results are not matched to e1 or e2; the test only needs two deliveries before
        // checking that both rows are gone.
        assertTrue(nextResult() is CrashReportDeliveryResult.DeliveredResult)
        assertTrue(nextResult() is CrashReportDeliveryResult.DeliveredResult)
        assertNull(store.databaseHolder.findReport(first))
        assertNull(store.databaseHolder.findReport(second))
    }

    @Test
    fun anUnreachableCollectorKeepsTheCrashAndARefusingOneDropsIt() {
        // With the backend down before the upload, the report must stay stored, with a rescheduled
        // result and a retry count of 1.
        BackendServer.stop()
        val kept = storeAndUpload("e3", url)
        assertTrue(nextResult() is CrashReportDeliveryResult.RescheduledResult)
        assertEquals(1, store.databaseHolder.findReport(kept)!!.retryCount)
        // one that has used up its delivery attempts (here one) is dropped, not sent again
        tunables = CrashReportingTunables(20, 1, 5, 40, 250, 20, 864000000L)
        // Called directly, outside the worker, on the row that already has one attempt counted, so
        // the lowered tunables make it a drop with reason max_attempts and the row is deleted.
        val spent = runBlocking { sender.deliverReport(kept) }
        assertEquals("max_attempts", (spent as? CrashReportDeliveryResult.DroppedResult)?.reason)
        assertNull(store.databaseHolder.findReport(kept))
        tunables = CrashReportingTunables.DEFAULT

        // Back up, so this delivery reaches the server; the collector refuses the wrong path, and
        // the report is dropped with api_error instead of being retried.
        BackendServer.start()
        val refused = storeAndUpload("e4", "https://crash-reports.sdk.example/api/42/not-an-envelope/")
        val dropped = nextResult()
        assertTrue(dropped is CrashReportDeliveryResult.DroppedResult)
        assertEquals("api_error", (dropped as CrashReportDeliveryResult.DroppedResult).reason)
        assertNull(store.databaseHolder.findReport(refused))
    }

    @Test
    fun theStoreKeepsTheNewestCrashesWithinItsLimit() {
        // A second data source over the same database holder with 2 as its first setting:
        // inserting e5, e6 and e7 must leave only e6 and e7, so the oldest row is the one evicted.
        val small = CrashReportingTunables(2, 10, 5, 40, 250, 20, 864000000L)
        val holder = store.databaseHolder
        val limited = CrashReportDataSource(holder) { small }
        val ids = listOf("e5", "e6", "e7").map { limited.insertReport(crash(it), "1.0", url, System.currentTimeMillis())!! }
        assertNull(holder.findReport(ids[0]))
        assertEquals(listOf("e6", "e7"), holder.a().map { it.eventId })
    }
}
