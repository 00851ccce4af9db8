package adsmanager.core.mediation.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * Listener that hands each loaded ad to [onRawAdLoaded] before forwarding it, and forwards
 * every callback to [wrapper] unchanged.
 */
open class MaxCreativeCheckTap(
    private val wrapper: MaxAdListener,
    private val onRawAdLoaded: (maxAd: MaxAd) -> Unit,
) : MaxAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        // Runs before forwarding, so the tap sees the ad first; if it throws, the wrapper never
        // receives onAdLoaded.
        onRawAdLoaded(ad)
        wrapper.onAdLoaded(ad)
    }

    /**
     * Load failures have no ad, so they skip the tap.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) = wrapper.onAdLoadFailed(adUnitId, error)

    override fun onAdDisplayed(ad: MaxAd) = wrapper.onAdDisplayed(ad)

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = wrapper.onAdDisplayFailed(ad, error)

    override fun onAdClicked(ad: MaxAd) = wrapper.onAdClicked(ad)

    override fun onAdHidden(ad: MaxAd) = wrapper.onAdHidden(ad)
}
