/*
 * Declares the internal contract for scoring ads from WildAdInfo: separate eCPM, network and
 * creative multipliers, a combined effective score, and creative ids supplied from outside, with
 * configuration observed.
 */
package adsmanager.core.internal

import adsmanager.core.analytics.AdScoreMultipliers
import adsmanager.core.configuration.IConfigObserver
import adsmanager.core.mediation.WildAdInfo

internal interface IEcpmMultiplierCalculator : IConfigObserver {

    /**
     * Every scoring method accepts a null WildAdInfo.
     */
    fun ecpmMultiplier(adInfo: WildAdInfo?): Double

    fun adNetworkMultiplier(adInfo: WildAdInfo?): Double

    fun creativeMultiplier(adInfo: WildAdInfo?): Double

    fun getEffectiveScore(adInfo: WildAdInfo?): Double

    fun multipliersFor(adInfo: WildAdInfo?): AdScoreMultipliers

    fun setCreativeIds(ids: List<String>)
}
