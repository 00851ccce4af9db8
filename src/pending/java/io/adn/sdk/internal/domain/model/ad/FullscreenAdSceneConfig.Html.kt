/*
 * Bundles the settings for an HTML fullscreen scene: shared close, privacy, store, CTA, bubble
 * overlay and display mode configs, plus redirection and loading strategies and a loading card
 * switch. It has no identity field, so equals and hashCode give plain value semantics, and two
 * configs built from equal parts are equal and hash alike. An Html scene compares its config
 * through this equals. Any property added here must also be added to equals, hashCode and toString
 * to keep them consistent.
 */
package io.adn.sdk.internal.domain.model.ad

internal class `FullscreenAdSceneConfig$Html`(
    override val closeConfig: AdCloseConfig,
    override val privacyConfig: AdPrivacyConfig,
    override val storeConfig: AdStoreConfig,
    override val ctaConfig: AdCtaConfig,
    override val bubbleOverlayConfig: AdBubbleConfig,
    val redirectionStrategy: RedirectionStrategy,
    override val displayMode: DisplayMode,
    val loadingStrategy: LoadingStrategy,
    val loadingCardEnabled: Boolean
) : FullscreenAdSceneConfig {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so only this exact class passes; configs of other scene kinds are
        // never equal to it, even when their shared parts match.
        if (other !is `FullscreenAdSceneConfig$Html`) return false

        if (closeConfig != other.closeConfig) return false
        if (privacyConfig != other.privacyConfig) return false
        if (storeConfig != other.storeConfig) return false
        if (ctaConfig != other.ctaConfig) return false
        if (bubbleOverlayConfig != other.bubbleOverlayConfig) return false
        if (redirectionStrategy != other.redirectionStrategy) return false
        if (displayMode != other.displayMode) return false
        if (loadingStrategy != other.loadingStrategy) return false
        if (loadingCardEnabled != other.loadingCardEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeds with closeConfig and multiplies by 31 before each further property, in the same
        // order equals checks them. The last step adds 1231 when loadingCardEnabled is true and
        // 1237 when it is false.
        var result = closeConfig.hashCode()
        result = 31 * result + privacyConfig.hashCode()
        result = 31 * result + storeConfig.hashCode()
        result = 31 * result + ctaConfig.hashCode()
        result = 31 * result + bubbleOverlayConfig.hashCode()
        result = 31 * result + redirectionStrategy.hashCode()
        result = 31 * result + displayMode.hashCode()
        result = 31 * result + loadingStrategy.hashCode()
        result = 31 * result + loadingCardEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "Html(closeConfig=$closeConfig, privacyConfig=$privacyConfig, storeConfig=$storeConfig, ctaConfig=$ctaConfig, bubbleOverlayConfig=$bubbleOverlayConfig, redirectionStrategy=$redirectionStrategy, displayMode=$displayMode, loadingStrategy=$loadingStrategy, loadingCardEnabled=$loadingCardEnabled)"
    }
}
