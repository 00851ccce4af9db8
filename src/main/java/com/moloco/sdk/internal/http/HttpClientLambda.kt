/*
 * Returns a Ktor client configuration lambda that installs user agent, timeout and retry plugins
 * and adds default headers describing the app, device and SDK. Nothing is configured until a
 * client builder applies it.
 */
package com.moloco.sdk.internal.http

import com.moloco.sdk.internal.services.AppInfo
import com.moloco.sdk.internal.services.DeviceInfo
import com.moloco.sdk.publisher.Moloco
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.headers

/**
 * Configuration block for the SDK's HTTP client: user agent, timeouts, retries and
 * default headers describing the app, the device and the SDK.
 */
internal fun httpClientConfig(
    appInfo: AppInfo,
    deviceInfo: DeviceInfo,
): HttpClientConfig<*>.() -> Unit = {
    install(UserAgent) {
        // Uses the JVM http.agent property when it is set; otherwise keeps the plugin's existing
        // agent.
        agent = System.getProperty("http.agent") ?: agent
    }
    install(HttpTimeout)
    install(HttpRequestRetry)
    defaultRequest {
        headers {
            // Segments are joined as Key/value pairs ending in semicolons, with values
            // concatenated unescaped.
            append(
                "X-Moloco-App-Info",
                "AppBundle/" + appInfo.packageName + "; AppVersion/" + appInfo.versionName + "; AppKey/" +
                    Moloco.appKey + ";"
            )
            append(
                "X-Moloco-Device-Info",
                "make/" + deviceInfo.manufacturer + "; model/" + deviceInfo.model + "; hwv/" +
                    deviceInfo.hwVersion + "; osv/" + deviceInfo.osVersion + "; OS/Android;"
            )
            // The SDK version is a literal, so it changes only when this line is edited.
            append("X-Moloco-SDK-Info", "SdkVersion/4.12.0")
        }
    }
}
