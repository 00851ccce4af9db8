package io.adn.sdk.publisher

/**
 * An interstitial or rewarded ad: load it with an [AdnAdRequest], show it once it is ready, destroy it when done.
 */
public interface AdnFullscreenAd {
    public val uuid: String

    public fun isReady(): Boolean
    public fun setListener(listener: AdnFullscreenAdListener?)
    public fun load(request: AdnAdRequest)
    public fun show()
    public fun destroy()
}
