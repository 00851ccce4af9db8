package com.moloco.sdk.internal.error.crash.data.network

import androidx.datastore.core.SimpleActor
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer

/** A crash envelope posted, gzipped, to the stand-in collector; a broken one is refused for good. */
@RunWith(RobolectricTestRunner::class)
class PostCrashEnvelopeTest {
    private val url = "https://crash-reports.sdk.example/api/42/envelope/"
    private val actor = SimpleActor(HttpClient(OkHttp) { install(HttpTimeout) }, "Sentry sentry_key=k1")

    private fun envelope(payload: String, length: Int) =
        ("{\"event_id\":\"e1\",\"sent_at\":\"2026-01-01T00:00:00.000Z\"}\n{\"type\":\"event\",\"length\":$length}\n$payload")
            .toByteArray()

    @Test
    fun theCollectorTakesAWholeEnvelopeAndRefusesABrokenOne() = runBlocking {
        BackendServer.start()
        val payload = "{\"event_id\":\"e1\",\"level\":\"fatal\"}"
        assertSame(UploadSuccess.INSTANCE, postCrashEnvelope(url, envelope(payload, payload.length), actor))
        assertTrue(postCrashEnvelope(url, envelope(payload, payload.length + 3), actor) is UploadNone)
    }

    @Test
    fun anUnreachableCollectorIsAFailedUpload() = runBlocking {
        BackendServer.start()
        BackendServer.stop()
        val state = postCrashEnvelope(url, envelope("{}", 2), actor)
        assertTrue(state is UploadFailure)
    }
}
