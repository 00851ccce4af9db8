/*
 * Callbacks for passing MAX ad events to an outside reporter: impressions and clicks for any
 * format, plus request, loaded and failed events for interstitial and rewarded ads.
 */
package adsmanager.core.mediation.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd

interface IMaxExternalMediationReporter {
    fun onImpression(maxAd: MaxAd)
    fun onClick(maxAd: MaxAd)

    /**
     * The request callbacks carry a nullable bid floor, and each interstitial and rewarded
     * callback receives both the ad object and its unit id.
     */
    fun onInterstitialRequest(ad: MaxInterstitialAd, adUnitId: String, bidFloor: Double?)
    fun onInterstitialLoaded(ad: MaxInterstitialAd, adUnitId: String, maxAd: MaxAd)
    fun onInterstitialFailed(ad: MaxInterstitialAd, adUnitId: String, error: MaxError)

    fun onRewardedRequest(ad: MaxRewardedAd, adUnitId: String, bidFloor: Double?)
    fun onRewardedLoaded(ad: MaxRewardedAd, adUnitId: String, maxAd: MaxAd)
    fun onRewardedFailed(ad: MaxRewardedAd, adUnitId: String, error: MaxError)
}
