/*
 * Posts one crash envelope with Ktor and maps the response to a CrashReportSendResult. The body is
 * gzipped when MetadataRepo.a succeeds, and the sizes and the presence of an auth token are
 * logged. The request carries the Sentry envelope content type, a gzip encoding header only with a
 * compressed body, and X-Sentry-Auth only when httpConfig holds a token.
 */
package com.moloco.sdk.internal.error.crash.data.network

import androidx.emoji2.text.MetadataRepo

import com.moloco.sdk.internal.MolocoLogger

import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

import kotlin.enums.a

/**
 * POSTs a crash envelope to [url], gzipping the body when possible.
 */
internal suspend fun sendEnvelope(
    url: String,
    body: ByteArray,
    httpConfig: MetadataRepo,
): CrashReportSendResult {
    try {
        // Any failure while compressing yields null, and the raw body is then sent as is.
        val gzipped: ByteArray? = runCatching { MetadataRepo.a(httpConfig, body) }.getOrNull()
        MolocoLogger.info(
            "CrashReportNetworkDataSource",
            "POST crash envelope \u2192 " + url + " (" + body.size + " bytes" +
                (gzipped?.let { ", gzip " + it.size + " bytes" } ?: "") +
                ", auth=" + ((httpConfig.mEmojiCharArray as String?) != null) + ")",
        )
        MolocoLogger.debugBuildLog(
            "CrashReportNetworkDataSource",
            "Crash envelope body:\n" + String(body, Charsets.UTF_8),
        )
        val client = httpConfig.mMetadataList as HttpClient
        val response: HttpResponse = client.post {
            method = HttpMethod.Post
            this.url(url)
            setBody(gzipped ?: body)
            if (gzipped != null) {
                // The header is added only alongside the compressed body, so an uncompressed body
                // is never labeled gzip.
                headers { append(HttpHeaders.ContentEncoding, "gzip") }
            }
            contentType(ContentType.parse("application/x-sentry-envelope"))
            val authToken = httpConfig.mEmojiCharArray as String?
            if (authToken != null) {
                headers { append("X-Sentry-Auth", authToken) }
            }
            a(10000L)
        }
        MolocoLogger.info(
            "CrashReportNetworkDataSource",
            "Crash envelope response: " + response.status.value + " from " + url,
        )
        // MetadataRepo.a turns the response, whatever its status, into the result.
        return MetadataRepo.a(httpConfig, response)
    } catch (e: CancellationException) {
        // This catch must come before the Exception catch, which would otherwise turn cancellation
        // into Failure.
        throw e
    } catch (e: Exception) {
        MolocoLogger.error("CrashReportNetworkDataSource", "Crash report POST failed", e)
        return CrashReportSendResult.Failure
    }
}
