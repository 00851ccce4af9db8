/*
 * Groups the settings for one creative: its index, auto-close and loading-card flags, the close,
 * mute, privacy, CTA, bubble, progress bar and store overlay configs, and its redirection and
 * loading strategies.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class AdCreativeConfig(
    val index: Int,
    val autoCloseEnabled: Boolean,
    val closeConfig: AdCloseConfig,
    val muteConfig: AdMuteConfig,
    val privacyConfig: AdPrivacyConfig,
    val ctaConfig: AdCtaConfig,
    val bubbleOverlayConfig: AdBubbleConfig,
    val progressbarConfig: AdProgressConfig,
    val storeOverlayConfig: AdStoreConfig,
    val redirectionStrategy: RedirectionStrategy,
    val loadingStrategy: LoadingStrategy,
    val loadingCardEnabled: Boolean,
)
