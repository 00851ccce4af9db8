/*
 * Holds the HTTP client, a network service, a worker and a persistent transport; the transport's
 * factory (id 16) forces the worker (id 15), so asking for the transport creates both.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.j
import io.ktor.client.HttpClient

internal object NetworkClientLocator {
    internal val httpClientLazy = lazy(SdkServiceLocatorLambda4(classId = 13))
    internal val serviceLazy = lazy(SdkServiceLocatorLambda4(classId = 14))
    internal val workerLazy = lazy(SdkServiceLocatorLambda4(classId = 15))
    internal val persistentTransportLazy = lazy(SdkServiceLocatorLambda4(classId = 16))

    internal fun getHttpClient() = httpClientLazy.value as HttpClient
    internal fun getPersistentTransport() = persistentTransportLazy.value as j
}
