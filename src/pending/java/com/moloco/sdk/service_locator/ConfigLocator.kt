/*
 * Holds one lazily built config object and exposes it through a getter that casts it to b.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.config.b
import com.moloco.sdk.publisher.`Moloco$$ExternalSyntheticLambda0`

internal object ConfigLocator {
    val configLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(14))

    internal fun getConfig(): b = configLazy.value as b
}
