/*
 * Holds renderer-side values as Lazy fields, each built on first access by the factory lambda
 * picked with its selector number.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.publisher.`Moloco$$ExternalSyntheticLambda0`

internal object AdRendererLocator {
    val firstLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(15))
    val secondLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(17))
    /**
     * Stored as the factory itself rather than wrapped in a Lazy, so nothing in this object caches
     * its result.
     */
    val thirdFactory = `Moloco$$ExternalSyntheticLambda0`(18)

    val fourthLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(19))
    val fifthLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(20))
    val sixthLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(21))
    val seventhLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(22))
    val eighthLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(23))
    val ninthLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(24))

}
