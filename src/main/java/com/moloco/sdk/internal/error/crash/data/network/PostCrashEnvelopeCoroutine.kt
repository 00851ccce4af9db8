/*
 * Uploads one crash envelope over HTTP and turns the outcome into an UploadState. The actor
 * supplies the HTTP client through scope and an optional authorization string through
 * consumeMessage. When SimpleActor.a returns a result for the envelope, that result becomes the
 * body, sent with a gzip Content-Encoding header. The response is then passed to SimpleActor.a to
 * build the returned state.
 */
package com.moloco.sdk.internal.error.crash.data.network

import androidx.datastore.core.SimpleActor
import com.moloco.sdk.internal.MolocoLogger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlin.text.Charsets

/**
 * Posts one crash envelope, gzipped when compression succeeds. Failures other than cancellation
 * are logged and reported as [UploadFailure].
 */
internal suspend fun postCrashEnvelope(url: String, envelope: ByteArray, actor: SimpleActor): UploadState {
    return try {
        // If this call throws, gzipped is null and the raw envelope bytes are sent instead, with
        // no Content-Encoding header.
        val gzipped = runCatching { SimpleActor.a(actor, envelope) }.getOrNull()
        val logSizeInfo = buildString {
            append("POST crash envelope → ").append(url).append(" (")
            append(envelope.size).append(" bytes")
            if (gzipped != null) append(", gzip ").append(gzipped.size).append(" bytes")
            append(", auth=").append((actor.consumeMessage as String?) != null).append(')')
        }
        MolocoLogger.info("CrashReportNetworkDataSource", logSizeInfo)
        MolocoLogger.debugBuildLog("CrashReportNetworkDataSource", "Crash envelope body:\n" + String(envelope, Charsets.UTF_8))
        val response = (actor.scope as HttpClient).post(url) {
            setBody(gzipped ?: envelope)
            if (gzipped != null) {
                headers { append(HttpHeaders.ContentEncoding, "gzip") }
            }
            contentType(ContentType.parse("application/x-sentry-envelope"))
            (actor.consumeMessage as String?)?.let { auth ->
                headers { append(HttpHeaders.Authorization, auth) }
            }
            // Caps the whole request at 10 seconds.
            timeout {
                requestTimeoutMillis = 10_000
            }
        }
        MolocoLogger.info("CrashReportNetworkDataSource", "Crash envelope response: ${response.status.value} from $url")
        SimpleActor.a(actor, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        MolocoLogger.error("CrashReportNetworkDataSource", "Crash report POST failed", e)
        UploadFailure.INSTANCE
    }
}
