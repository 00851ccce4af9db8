package io.adn.sdk.internal.domain.model.ad

/**
 * Sealed, so a when over Image, Html and Video is exhaustive and a new subtype must be handled
 * wherever one is matched. Members declared here can be read without checking the content type.
 */
internal sealed interface FullscreenAdSceneConfig {
    val closeConfig: AdCloseConfig
    val privacyConfig: AdPrivacyConfig
    val storeConfig: AdStoreConfig
    val ctaConfig: AdCtaConfig
    val bubbleOverlayConfig: AdBubbleConfig
    /**
     * Image and Video default this to DisplayMode.Push, while Html has no default, so every Html
     * construction must choose a mode.
     */
    val displayMode: DisplayMode

    /**
     * fullscreen ad scene configuration for 'Image' content type.
     */
    data class Image(
        override val closeConfig: AdCloseConfig,
        override val privacyConfig: AdPrivacyConfig,
        override val storeConfig: AdStoreConfig,
        override val ctaConfig: AdCtaConfig,
        override val bubbleOverlayConfig: AdBubbleConfig,
        override val displayMode: DisplayMode = DisplayMode.Push,
        val redirectionStrategy: RedirectionStrategy
    ) : FullscreenAdSceneConfig

    /**
     * fullscreen ad scene configuration for 'HTML' content type.
     */
    /*
     * Bundles the settings for an HTML fullscreen scene: shared close, privacy, store, CTA, bubble
     * overlay and display mode configs, plus redirection and loading strategies and a loading card
     * switch. It has no identity field, so equals and hashCode give plain value semantics, and two
     * configs built from equal parts are equal and hash alike. An Html scene compares its config
     * through this equals. Any property added here must also be added to equals, hashCode and toString
     * to keep them consistent.
     */
    data class Html(
        override val closeConfig: AdCloseConfig,
        override val privacyConfig: AdPrivacyConfig,
        override val storeConfig: AdStoreConfig,
        override val ctaConfig: AdCtaConfig,
        override val bubbleOverlayConfig: AdBubbleConfig,
        val redirectionStrategy: RedirectionStrategy,
        override val displayMode: DisplayMode,
        val loadingStrategy: LoadingStrategy,
        val loadingCardEnabled: Boolean
    ) : FullscreenAdSceneConfig

    /**
     * fullscreen ad scene configuration for 'Video' content type.
     */
    data class Video(
        override val closeConfig: AdCloseConfig,
        override val privacyConfig: AdPrivacyConfig,
        override val storeConfig: AdStoreConfig,
        override val ctaConfig: AdCtaConfig,
        override val bubbleOverlayConfig: AdBubbleConfig,
        val redirectionStrategy: RedirectionStrategy,
        override val displayMode: DisplayMode = DisplayMode.Push,
        val muteConfig: AdMuteConfig,
        val autoCloseEnabled: Boolean,
        val progressConfig: AdProgressConfig,
    ) : FullscreenAdSceneConfig
}
