/*
 * Builds the event component a from values taken across the other locators, while its own three
 * Lazy fields supply the user tracker, the g service and the events object.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.C
import com.moloco.sdk.internal.services.G
import com.moloco.sdk.internal.services.d
import com.moloco.sdk.internal.services.events.a
import com.moloco.sdk.internal.services.events.c
import com.moloco.sdk.internal.services.proto.b
import com.moloco.sdk.internal.services.usertracker.g

internal object EventLocator {
    internal val userTrackerLazy = lazy(SdkServiceLocatorLambda4(classId = 18))
    internal val servicesLazy = lazy(SdkServiceLocatorLambda4(classId = 19))
    internal val eventsLazy = lazy(SdkServiceLocatorLambda4(classId = 20))

    /**
     * Forces every listed Lazy in argument order, so the first call builds each missing
     * dependency; every call constructs a new a around the cached values.
     */
    fun createEventLocator() = a(
        SdkServiceLocator.getInitConfig(),
        NetworkClientLocator.serviceLazy.value as C,
        SdkServiceLocator.getNetworkSettings(),
        SdkServiceLocator.dService3Lazy.value as G,
        servicesLazy.value as g,
        UtilityLocator.utilityThreeLazy.value as d,
        UtilityLocator.utilityTwoLazy.value as b,
        eventsLazy.value as c
    )
}
