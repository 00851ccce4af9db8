package adsmanager.core

import adsmanager.core.configuration.WildAdsConfig
import android.app.Activity

/**
 * One-argument function bound to a manager that casts its value to the type the index needs: a
 * config, an activity, a boolean, or a string for onStringA, onStringB or onStringC.
 */
class WildlifeAdsManagerExternalSyntheticLambda7(
    public final val manager: WildlifeAdsManager, 
    public final val index: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> return WildlifeAdsManager.onConfig(manager, p1 as WildAdsConfig)
            1 -> return WildlifeAdsManager.onActivity(manager, p1 as Activity)
            // The cast unboxes a Boolean, so a null value fails here.
            2 -> return WildlifeAdsManager.onBoolean(manager, p1 as Boolean)
            3 -> return WildlifeAdsManager.onStringA(manager, p1 as String)
            4 -> return WildlifeAdsManager.onStringB(manager, p1 as String)
            else -> return WildlifeAdsManager.onStringC(manager, p1 as String)
        }
    }
}
