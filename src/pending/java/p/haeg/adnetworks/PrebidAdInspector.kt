/*
 * Reads private fields of a Prebid ad by reflection to learn whether its interstitial state reads
 * READY_TO_DISPLAY_PREBID and to get its GAM ad unit id.
 */
package p.haeg.adnetworks

object PrebidAdInspector {

    fun isReadyToDisplay(ad: Any): Boolean {
        val field = ReflectionUtils2.findField(ad.javaClass, "interstitialAdUnitState")
        // A missing field or a null value yields false.
        return field?.let { f ->
            f.isAccessible = true
            f.get(ad)?.toString() == "READY_TO_DISPLAY_PREBID"
        } ?: false
    }

    fun getGamAdUnitId(ad: Any): String? {
        return runSafely {
            val field = ReflectionUtils2.findField(ad.javaClass, "gamAdUnitId")
            field.isAccessible = true
            field.get(ad) as? String
        }
    }

}
