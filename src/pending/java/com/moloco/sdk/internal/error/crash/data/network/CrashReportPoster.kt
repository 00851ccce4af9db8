/*
 * Sends one byte payload as a POST to a fixed endpoint and turns the outcome into a FetchResult.
 * The constructor fixes the URL, the payload and a holder from which post reads an HttpClient and
 * an optional authorization value. Post then builds the request, logs sizes, sends it and passes
 * the response to MetadataRepo.a for the result. Any exception other than cancellation becomes
 * FetchResult.Failure.
 */
package com.moloco.sdk.internal.error.crash.data.network

import androidx.emoji2.text.MetadataRepo

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.ContentTypes

import io.bidmachine.util.Tag
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

import kotlin.text.Charsets

import kotlinx.coroutines.tasks.a

/**
 * Transport for a single Sentry envelope.
 */
internal class CrashReportPoster(
    private val endpointUrl: String,
    private val envelopeBytes: ByteArray,
    private val clientHolder: MetadataRepo,
) {

    suspend fun post(): FetchResult = try {
        val originalSize = envelopeBytes.size
        // Compressed copy of the envelope, or null when compression fails.
        val gzipBytes = runCatching { MetadataRepo.a(clientHolder, envelopeBytes) }.getOrNull()
        // Falls back to the raw envelope when gzipBytes is null, so a failed compression step
        // never blocks the send.
        val bytesToSend = gzipBytes ?: envelopeBytes

        // Logs only whether an auth value exists, never the value itself.
        MolocoLogger.info(
            TAG,
            "POST crash envelope → $endpointUrl (" +
                "$originalSize bytes" +
                (gzipBytes?.let { ", gzip ${it.size} bytes" } ?: "") +
                ", auth=${(clientHolder.mEmojiCharArray as String?) != null})",
        )
        // Logs the full uncompressed body as UTF-8 text, even when the gzip copy is what gets
        // sent.
        MolocoLogger.debugBuildLog(TAG, "Crash envelope body:\n" + String(envelopeBytes, Charsets.UTF_8))

        val httpClient = clientHolder.mMetadataList as HttpClient
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            url(endpointUrl)
            setBody(bytesToSend)
            // The gzip header is added only when the compressed bytes are sent, so plain bytes are
            // never labelled as gzip.
            if (gzipBytes != null) {
                headers { append(HttpHeaders.ContentEncoding, "gzip") }
            }
            contentType(ContentTypes.parse("application/x-sentry-envelope"))
            val authToken = clientHolder.mEmojiCharArray as String?
            if (authToken != null) {
                // The holder's value is used as the Authorization header unchanged; when it is
                // null, no header is sent.
                headers { append(HttpHeaders.Authorization, authToken) }
            }
            a(this, 10_000L)
            method = HttpMethod.Post
        }
        val response = Tag(request, httpClient).fetchResponse()
        MolocoLogger.info(
            TAG,
            "Crash envelope response: ${response.status.value} from $endpointUrl",
        )

        MetadataRepo.a(clientHolder, response)
    } catch (e: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate instead of being reported as a failed
        // POST.
        throw e
    } catch (e: Exception) {
        MolocoLogger.error(TAG, "Crash report POST failed", e)
        // Errors are logged and returned as a value, so callers never see an exception from post
        // other than cancellation.
        FetchResult.Failure
    }

    private companion object {
        private const val TAG = "CrashReportNetworkDataSource"
    }
}
