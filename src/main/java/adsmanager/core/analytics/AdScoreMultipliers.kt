/*
 * Carries creative, ad network and eCPM multipliers so they can be reported to analytics.
 */
package adsmanager.core.analytics

data class AdScoreMultipliers(val creative: Double, val adNet: Double, val ecpm: Double) {

    /**
     * Each value is rendered with Double.toString, so 1.5 becomes "1.5".
     */
    fun analyticsParams(): Map<String, String> =
        mapOf(
            "creative_multiplier" to creative.toString(),
            "adnet_multiplier" to adNet.toString(),
            "ecpm_multiplier" to ecpm.toString()
        )
}
