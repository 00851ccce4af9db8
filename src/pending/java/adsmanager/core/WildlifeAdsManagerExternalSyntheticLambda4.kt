/*
 * Zero-argument function bound to one manager. The index chooses which WildlifeAdsManager function
 * receives that manager: indices 0 to 11 each name one function, and any other value runs
 * initializeSdk. These calls pass only the manager, so they are overloads separate from the two-
 * and three-argument calls of the same names made by the other dispatchers.
 */
package adsmanager.core

class WildlifeAdsManagerExternalSyntheticLambda4(
    public final val manager: WildlifeAdsManager, 
    public final val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 -> return WildlifeAdsManager.onConfig(manager)
            1 -> return WildlifeAdsManager.onActivity(manager)
            2 -> return WildlifeAdsManager.onStringA(manager)
            3 -> return WildlifeAdsManager.onStringB(manager)
            4 -> return WildlifeAdsManager.onStringC(manager)
            5 -> return WildlifeAdsManager.onBoolean(manager)
            6 -> return WildlifeAdsManager.onLoadRequested(manager)
            7 -> return WildlifeAdsManager.onShowRequested(manager)
            8 -> return WildlifeAdsManager.onParamsReady(manager)
            9 -> return WildlifeAdsManager.onStringPairA(manager)
            10 -> return WildlifeAdsManager.onStringPairB(manager)
            11 -> return WildlifeAdsManager.onOfflineBypass(manager)
            else -> return WildlifeAdsManager.initializeSdk(manager)
        }
    }
}
