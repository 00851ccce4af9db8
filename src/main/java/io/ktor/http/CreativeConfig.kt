/*
 * Own code of the ad SDK under the package name io.ktor.http (not ktor's): the layout config a fullscreen
 * ad's scene is shown with (written from its caller, the fullscreen ad loader).
 */
package io.ktor.http

import android.graphics.Color
import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults
import io.adn.sdk.internal.domain.model.ad.AdBubbleConfig
import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.adn.sdk.internal.domain.model.ad.AdConfig
import io.adn.sdk.internal.domain.model.ad.AdCreativeConfig
import io.adn.sdk.internal.domain.model.ad.AdCtaConfig
import io.adn.sdk.internal.domain.model.ad.AdMuteConfig
import io.adn.sdk.internal.domain.model.ad.AdPrivacyConfig
import io.adn.sdk.internal.domain.model.ad.AdProgressConfig
import io.adn.sdk.internal.domain.model.ad.AdStoreConfig
import io.adn.sdk.internal.domain.model.ad.LoadingStrategy
import io.adn.sdk.publisher.AdnAdPlacement

/**
 * The ad config's entry for the creative whose index is [index], else the config such a creative gets
 * from a bid that sets none of its values (the bid reader's defaults).
 */
internal fun getCreativeConfigOrDefault(adConfig: AdConfig, placement: AdnAdPlacement, index: Int): AdCreativeConfig =
    adConfig.creativesConfig.firstOrNull { it?.index == index } ?: AdCreativeConfig(
        index = index,
        autoCloseEnabled = true,
        closeConfig = AdCloseConfig(
            type = LayoutConfigDefaults.CLOSE_TYPE,
            delay = if (index == 0 && placement == AdnAdPlacement.REWARDED) 15 else 5,
            clickableRatio = 1F,
            text = "Google Play",
            position = LayoutConfigDefaults.CLOSE_POSITION,
            size = 26,
            color = Color.BLACK,
        ),
        muteConfig = AdMuteConfig(enabled = true, position = LayoutConfigDefaults.MUTE_POSITION, size = 26, color = Color.BLACK),
        privacyConfig = AdPrivacyConfig(enabled = true, position = LayoutConfigDefaults.PRIVACY_POSITION, size = 22, color = Color.BLACK),
        ctaConfig = AdCtaConfig(
            enabled = false,
            text = "Install",
            textColor = Color.WHITE,
            position = LayoutConfigDefaults.CTA_POSITION,
            size = 22,
            color = -12417548,
        ),
        bubbleOverlayConfig = AdBubbleConfig(
            color = -12417548,
            textColor = Color.WHITE,
            ctaColor = Color.WHITE,
            ctaTextColor = -12417548,
            enabled = false,
            template = LayoutConfigDefaults.BUBBLE_OVERLAY_TEMPLATE,
            animation = LayoutConfigDefaults.BUBBLE_OVERLAY_ANIMATION,
            text = "Ready to level up?",
        ),
        progressbarConfig = AdProgressConfig(enabled = true, position = LayoutConfigDefaults.PROGRESS_BAR_POSITION, color = Color.RED),
        storeOverlayConfig = AdStoreConfig(-1.0, true, false),
        redirectionStrategy = LayoutConfigDefaults.REDIRECTION_STRATEGY,
        loadingStrategy = if (index == 0) LoadingStrategy.DownloadAndPreload else LoadingStrategy.DownloadOnly,
        loadingCardEnabled = false,
    )
