/*
 * Groups five lazily created core values. Only the services and the error reporter have typed
 * getters, which cast the Lazy values to g and c and throw if the factory produced another type.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.error.c
import com.moloco.sdk.internal.services.g
import com.moloco.sdk.publisher.`Moloco$$ExternalSyntheticLambda0`

internal object CoreServiceLocator {
    internal val servicesLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(11))
    internal val errorReporterLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(12))

    internal val primaryLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(9))
    internal val secondaryLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(10))

    internal val tertiaryLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(13))

    internal fun getServices(): g = servicesLazy.value as g
    internal fun getErrorReporter(): c = errorReporterLazy.value as c
}
