/*
 * Sets up a Ktor HTTP client with timeout and retry plugins at their default settings, a user
 * agent, and default headers that describe the app, the device and the SDK. The header values are
 * read from the injected app and device info and from the app key held by the Moloco publisher
 * object.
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
 * Being a function of HttpClientConfig, an instance can be passed straight in as the client's
 * configuration block.
 */
internal class HttpClientSetup(private val appInfo: AppInfo, private val deviceInfo: DeviceInfo2) : (HttpClientConfig<*>) -> Unit {

    override fun invoke(config: HttpClientConfig<*>) {
        config.install(UserAgent) { agent = ktor.generateUserAgentString() }
        config.install(HttpTimeout)
        config.install(HttpRequestRetry)
        // The DefaultRequest plugin adds these headers to requests made by this client.
        config.install(DefaultRequest) {
            headers {
                append(
                    name = "X-Moloco-App-Info",
                    value = "AppBundle/${appInfo.bundle}; AppVersion/${appInfo.version}; AppKey/${Moloco.appKey};"
                )
                append(
                    name = "X-Moloco-Device-Info",
                    value = "make/${deviceInfo.make}; model/${deviceInfo.model}; hwv/${deviceInfo.hwv}; osv/${deviceInfo.osv}; OS/Android;"
                )
                // The SDK version is a fixed literal, so it has to be edited by hand for each
                // release.
                append(name = "X-Moloco-SDK-Info", value = "SdkVersion/4.12.0")
            }
        }
    }
}
