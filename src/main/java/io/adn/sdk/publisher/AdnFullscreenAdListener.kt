package io.adn.sdk.publisher

/**
 * Hears the lifecycle of an [AdnFullscreenAd]: its load, then its show, clicks and close.
 */
public interface AdnFullscreenAdListener {
    public fun onAdLoaded(adInfo: AdnAdInfo)
    public fun onAdLoadFailed(error: AdnAdError)
    public fun onAdShown(adInfo: AdnAdInfo?)
    public fun onAdClicked(adInfo: AdnAdInfo?)
    public fun onAdClosed(adInfo: AdnAdInfo?)
}
