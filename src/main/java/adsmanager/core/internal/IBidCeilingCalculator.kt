/*
 * Contract for a bid-ceiling calculator that also observes configuration changes, learns the
 * resolved mediation, records paid and cached eCPMs per ad type, and computes a ceiling per ad
 * type and ad unit.
 */
package adsmanager.core.internal

import adsmanager.core.analytics.BidCeilingParams
import adsmanager.core.api.AdType
import adsmanager.core.configuration.IConfigObserver
import adsmanager.core.configuration.MediationId

interface IBidCeilingCalculator : IConfigObserver {

    fun onMediationResolved(mediationId: MediationId)
    fun calculateBidCeiling(adType: AdType, adUnitId: String): Double?
    fun recordLatestECPMPaid(adType: AdType, ecpm: Double)
    fun recordCeilingEcpmCached(adType: AdType, ecpm: Double)
    fun getParams(adUnitId: String): BidCeilingParams?
}
