package io.adn.sdk.publisher

import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import kotlinx.coroutines.flow.StateFlow

/**
 * A native ad: load it with an [AdnAdRequest]; its assets reach the publisher through [renderingInfo]
 * (first the metadata, then the loaded assets), and its clicks through [prepareForInteraction].
 */
public interface AdnNativeAd {
    public val uuid: String
    public var listener: AdnNativeAdListener?
    public var inAppBrowserLauncher: AdnInAppBrowserLauncher?
    public val renderingInfoFlow: StateFlow<AdnNativeAdRenderer?>
    public val renderingInfo: AdnNativeAdRenderer?

    public fun isReady(): Boolean
    public fun load(request: AdnAdRequest)
    public fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler)
    public fun destroy()
}
