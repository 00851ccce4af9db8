/*
 * Relays MAX interstitial and rewarded request, load and failure events, plus impressions and
 * clicks, to the EvrovelMediationAdapter entry points. Nothing is relayed until
 * EvrovelState.started is set. Each request reads the unit's stored insight from
 * EvrovelState.pricing. A successful load clears that unit's state through EvrovelState.forget, so
 * a stored pricing is not reused after the load it priced.
 */
package adsmanager.network.evrovel.max

import adsmanager.core.mediation.max.IMaxExternalMediationReporter

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.adapters.EvrovelMediationAdapter
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * Forwards MAX request/load/impression/click lifecycle to the [EvrovelMediationAdapter] external
 * mediation entry points once Evrovel has started.
 */
class EvrovelMaxReporter : IMaxExternalMediationReporter {

    override fun onInterstitialRequest(ad: MaxInterstitialAd, adUnitId: String, bidFloor: Double?) {
        // Every event is dropped until initialization has produced a plugin instance, so the
        // adapter never sees traffic from before start.
        if (!EvrovelState.started) return
        val insight = EvrovelState.pricing[adUnitId]
        // Priority: a stored Evrovel insight from onLoadPriced beats the caller's bid floor. With
        // neither, the request goes unpriced.
        when {
            insight != null -> EvrovelMediationAdapter.OnExternalMediationRequest(ad, insight)
            bidFloor != null -> EvrovelMediationAdapter.OnExternalMediationRequest(ad, bidFloor)
            else -> EvrovelMediationAdapter.OnExternalMediationRequest(ad)
        }
    }

    override fun onInterstitialLoaded(ad: MaxInterstitialAd, adUnitId: String, maxAd: MaxAd) {
        if (!EvrovelState.started) return
        EvrovelMediationAdapter.OnExternalMediationRequestLoaded(ad, maxAd)
        // Forgetting bumps the unit's request generation, so an insight answer still pending from
        // requestInsight is discarded. It also clears pricing, so the next request is priced
        // afresh.
        EvrovelState.forget(adUnitId)
    }

    override fun onInterstitialFailed(ad: MaxInterstitialAd, adUnitId: String, error: MaxError) {
        if (!EvrovelState.started) return
        // Failure leaves the unit's EvrovelState entries in place, so a stored insight still
        // prices the retry request.
        EvrovelMediationAdapter.OnExternalMediationRequestFailed(ad, error)
    }

    override fun onRewardedRequest(ad: MaxRewardedAd, adUnitId: String, bidFloor: Double?) {
        if (!EvrovelState.started) return
        // Same priority as the interstitial path: stored insight first, then bid floor, then
        // unpriced.
        val insight = EvrovelState.pricing[adUnitId]
        when {
            insight != null -> EvrovelMediationAdapter.OnExternalMediationRequest(ad, insight)
            bidFloor != null -> EvrovelMediationAdapter.OnExternalMediationRequest(ad, bidFloor)
            else -> EvrovelMediationAdapter.OnExternalMediationRequest(ad)
        }
    }

    override fun onRewardedLoaded(ad: MaxRewardedAd, adUnitId: String, maxAd: MaxAd) {
        if (!EvrovelState.started) return
        EvrovelMediationAdapter.OnExternalMediationRequestLoaded(ad, maxAd)
        EvrovelState.forget(adUnitId)
    }

    override fun onRewardedFailed(ad: MaxRewardedAd, adUnitId: String, error: MaxError) {
        if (!EvrovelState.started) return
        EvrovelMediationAdapter.OnExternalMediationRequestFailed(ad, error)
    }

    /**
     * Impressions and clicks carry only the MaxAd, so they are relayed without any per-unit state
     * lookup.
     */
    override fun onImpression(maxAd: MaxAd) {
        if (!EvrovelState.started) return
        EvrovelMediationAdapter.OnExternalMediationImpression(maxAd)
    }

    override fun onClick(maxAd: MaxAd) {
        if (!EvrovelState.started) return
        EvrovelMediationAdapter.OnExternalMediationClick(maxAd)
    }
}
