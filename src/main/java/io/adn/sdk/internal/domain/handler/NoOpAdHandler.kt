/*
 * Implements both the fullscreen and native ad interfaces without ever showing anything: isReady
 * is always false, each load reports AdnAdError.SdkNotInitialized to whichever listeners are set,
 * and show, prepareForInteraction and destroy do nothing.
 */
package io.adn.sdk.internal.domain.handler

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** AdnFullscreenAd that never shows any ad. */
internal class NoOpAdHandler :
    AdnFullscreenAd,
    AdnNativeAd {
    /**
     * Kept apart from the native listener property; load notifies both, so one object can serve
     * either interface.
     */
    private var fullscreenListener: AdnFullscreenAdListener? = null
    override val uuid: String = randomUUID()

    /**
     * Nothing in this class updates this flow, so it keeps its initial null, matching
     * renderingInfo.
     */
    override val renderingInfoFlow = MutableStateFlow<AdnNativeAdRenderer?>(null)

    override val renderingInfo: AdnNativeAdRenderer? = null

    override var listener: AdnNativeAdListener? = null

    override var inAppBrowserLauncher: AdnInAppBrowserLauncher? = null

    override fun isReady(): Boolean = false

    override fun load(request: AdnAdRequest) {
        // Failure is reported at once inside load; a null listener is skipped by the safe call.
        listener?.onAdLoadFailed(AdnAdError.SdkNotInitialized)
        fullscreenListener?.onAdLoadFailed(AdnAdError.SdkNotInitialized)
    }

    override fun show() = Unit

    override fun setListener(adListener: AdnFullscreenAdListener?) {
        fullscreenListener = adListener
    }

    override fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler) {}

    override fun destroy() {}
}
