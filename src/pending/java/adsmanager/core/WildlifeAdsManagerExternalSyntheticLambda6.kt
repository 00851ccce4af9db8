/*
 * Two-argument function bound to a manager. Index 0 passes an offline bypass status and its config
 * to onOfflineBypass. Index 1 passes two strings to onStringPairA, and any other index passes two
 * strings to onStringPairB.
 */
package adsmanager.core

import adsmanager.core.api.OfflineBypassStatus
import adsmanager.core.configuration.OfflineBypassConfig

class WildlifeAdsManagerExternalSyntheticLambda6(
    public final val manager: WildlifeAdsManager, 
    public final val index: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (index) {
            0 -> return WildlifeAdsManager.onOfflineBypass(manager, p1 as OfflineBypassStatus, p2 as OfflineBypassConfig)
            1 -> return WildlifeAdsManager.onStringPairA(manager, p1 as String, p2 as String)
            else -> return WildlifeAdsManager.onStringPairB(manager, p1 as String, p2 as String)
        }
    }
}
