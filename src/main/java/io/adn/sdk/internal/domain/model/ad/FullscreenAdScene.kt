package io.adn.sdk.internal.domain.model.ad

import com.google.firebase.iid.GmsRpc
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.domain.model.VideoMetadata
import io.adn.sdk.internal.domain.model.VideoPreloadStrategy

/**
 * Each scene gets a fresh random uuid unless one is passed, so two otherwise identical scenes
 * built separately are unequal; copy() keeps the uuid.
 */
internal sealed interface FullscreenAdScene {

    val index: Int
    /**
     * id may be null, while uuid is always set.
     */
    val id: String?
    val uuid: String
    val isLastScene: Boolean
    val link: AdLink.Fullscreen
    val promotedApp: AdPromotedApp?
    val config: FullscreenAdSceneConfig

    /*
     * Describes a single fullscreen ad scene shown from an image url, with value-style equals,
     * hashCode and toString over all its properties, including the per-instance uuid. Unlike the HTML
     * scene it takes no end-card flag from its caller and always reports false.
     */
    data class Image(
        override val index: Int,
        override val id: String?,
        override val uuid: String = randomUUID(),
        val url: String,
        override val isLastScene: Boolean,
        override val link: AdLink.Fullscreen,
        override val promotedApp: AdPromotedApp?,
        override val config: FullscreenAdSceneConfig.Image,
        val isEndCard: Boolean = false,
    ) : FullscreenAdScene

    /**
     * Unlike Image and Video, isEndCard has no default here and must be passed.
     */
    /*
     * Describes a single HTML-backed scene of a fullscreen ad, with value-style equals, hashCode and
     * toString over every property. The per-instance uuid is one of those properties, so equality
     * depends on it too. Content, link and config are compared through their own equals.
     */
    data class Html(
        override val index: Int,
        override val id: String?,
        override val uuid: String = randomUUID(),
        val content: HtmlContent,
        val isEndCard: Boolean,
        override val isLastScene: Boolean,
        override val link: AdLink.Fullscreen,
        override val promotedApp: AdPromotedApp?,
        override val config: FullscreenAdSceneConfig.Html,
    ) : FullscreenAdScene

    /**
     * isMute and isEndCard default to false; videoMetadata is nullable but must still be passed.
     */
    /*
     * Describes a single fullscreen ad scene that plays a video from a url, carrying a preload
     * strategy, a tracking value of type GmsRpc and optional VideoMetadata alongside the common scene
     * properties. equals, hashCode and toString cover every property, including the per-instance uuid
     * and the constant isEndCard and isMute flags. Two video scenes therefore match only when their
     * uuid values and all other properties, tracking included, are equal.
     */
    data class Video(
        override val index: Int,
        override val id: String?,
        override val uuid: String = randomUUID(),
        val url: String,
        val preloadStrategy: VideoPreloadStrategy,
        val isMute: Boolean = false,
        override val isLastScene: Boolean,
        override val link: AdLink.Fullscreen,
        override val promotedApp: AdPromotedApp?,
        override val config: FullscreenAdSceneConfig.Video,
        val tracking: GmsRpc,
        val isEndCard: Boolean = false,
        val videoMetadata: VideoMetadata?,
    ) : FullscreenAdScene
}
