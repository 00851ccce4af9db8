/*
 * Configures a Ktor HttpClient by installing a fixed user agent, request, connect and socket
 * timeouts, and retries of server errors with exponential backoff. It also adds default headers
 * that describe the app, the device and the SDK to each request. The header values come from the
 * appInfo and deviceInfo given at construction and from Moloco.appKey.
 */
package com.moloco.sdk.internal.http

import com.moloco.sdk.internal.services.AppInfo
import com.moloco.sdk.internal.services.DeviceInfo2
import com.moloco.sdk.publisher.Moloco
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.request.headers

/**
 * Configuration lambda for the HTTP client.
 */
internal class HttpClientConfigLambda(
    private val appInfo: AppInfo,
    private val deviceInfo: DeviceInfo2,
) : (Any?) -> Unit {

    /**
     * Casts config without a check, so an argument that is not an HttpClientConfig throws
     * ClassCastException.
     */
    override fun invoke(config: Any?) {
        (config as HttpClientConfig<*>).apply {
            install(UserAgent) {
                agent = MOLOCO_SDK_UA
            }
            install(HttpTimeout) {
                requestTimeoutMillis = HTTP_TIMEOUT_REQUEST_MS
                connectTimeoutMillis = HTTP_TIMEOUT_CONNECT_MS
                socketTimeoutMillis = HTTP_TIMEOUT_SOCKET_MS
            }
            install(HttpRequestRetry) {
                // Only server error responses are retried, up to HTTP_RETRY_MAX_COUNT times, with
                // the delay growing between attempts.
                retryOnServerErrors(maxRetries = HTTP_RETRY_MAX_COUNT)
                exponentialDelay()
            }
            install(DefaultRequest) {
                headers {
                    append(
                        "X-Moloco-App-Info",
                        "AppBundle/${appInfo.bundle}; AppVersion/${appInfo.version}; AppKey/${Moloco.appKey};",
                    )
                    append(
                        "X-Moloco-Device-Info",
                        "make/${deviceInfo.make}; model/${deviceInfo.model}; hwv/${deviceInfo.hwv}; osv/${deviceInfo.osv}; OS/Android;",
                    )
                    append("X-Moloco-SDK-Info", "SdkVersion/4.12.0")
                }
            }
        }
    }
}
