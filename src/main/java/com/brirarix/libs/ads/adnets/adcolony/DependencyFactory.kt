/*
 * Creates AdColony option objects and the signals listener, a new instance per call;
 * AdColonyProvider takes the factory through its constructor, so it can be replaced.
 */
package com.brirarix.libs.ads.adnets.adcolony

import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAppOptions

class DependencyFactory {
    fun createAdColonyAppOptions(): AdColonyAppOptions = AdColonyAppOptions()

    fun createAdColonyAdOptions(): AdColonyAdOptions = AdColonyAdOptions()

    fun createAdColonyCollectSignalsListener(): AdcolonyCollectSignalsListener = AdcolonyCollectSignalsListener()
}
