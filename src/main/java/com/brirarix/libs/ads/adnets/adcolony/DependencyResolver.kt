/*
 * Factory that creates fresh AdColony app options and signal-collection listener instances on each
 * call.
 */
package com.brirarix.libs.ads.adnets.adcolony

import com.adcolony.sdk.AdColonyAppOptions

internal class DependencyResolver {
    fun createAdColonyAppOptions() = AdColonyAppOptions()
    fun createAdColonyCollectSignalsListener() = AdcolonyCollectSignalsListener()
}
