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
