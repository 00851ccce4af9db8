/*
 * Holds init config, network settings and several context-backed services as Lazy values, with
 * typed getters that cast the first two to l and i. The HTTP client factory (id 13) reads both
 * getters, so building the client forces them first.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.i
import com.moloco.sdk.internal.services.l
import com.moloco.sdk.publisher.`Moloco$$ExternalSyntheticLambda0`

internal object SdkServiceLocator {

    internal val initServiceLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(26))
    internal val networkSettingsLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(27))
    internal val dService2Lazy = lazy(`Moloco$$ExternalSyntheticLambda0`(28))
    internal val dService3Lazy = lazy(`Moloco$$ExternalSyntheticLambda0`(29))
    internal val contextServiceLazy = lazy(SdkServiceLocatorLambda4(0))
    internal val storageServiceLazy = lazy(SdkServiceLocatorLambda4(1))


    internal val activityManagerLazy = lazy(SdkServiceLocatorLambda4(2))

    internal fun getInitConfig() = initServiceLazy.value as l
    internal fun getNetworkSettings() = networkSettingsLazy.value as i

}
