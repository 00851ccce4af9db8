package io.adn.sdk.publisher

/**
 * Hears the lifecycle of an [AdnNativeAd]: its metadata, then its assets loaded (or the load failed), its
 * impression and clicks.
 */
public interface AdnNativeAdListener {
    public fun onAdMetadataLoaded(adInfo: AdnAdInfo)
    public fun onAdLoaded(adInfo: AdnAdInfo)
    public fun onAdLoadFailed(error: AdnAdError)
    public fun onAdImpression(adInfo: AdnAdInfo?)
    public fun onAdClicked(adInfo: AdnAdInfo?)
}
