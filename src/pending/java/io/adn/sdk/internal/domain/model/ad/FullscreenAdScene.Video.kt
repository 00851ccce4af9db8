/*
 * Describes a single fullscreen ad scene that plays a video from a url, carrying a preload
 * strategy, a tracking value of type GmsRpc and optional VideoMetadata alongside the common scene
 * properties. equals, hashCode and toString cover every property, including the per-instance uuid
 * and the constant isEndCard and isMute flags. Two video scenes therefore match only when their
 * uuid values and all other properties, tracking included, are equal.
 */
package io.adn.sdk.internal.domain.model.ad

import com.google.firebase.iid.GmsRpc

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.domain.model.VideoMetadata
import io.adn.sdk.internal.domain.model.VideoPreloadStrategy

internal class `FullscreenAdScene$Video`(
    override val index: Int,
    override val id: String?,
    val url: String,
    val preloadStrategy: VideoPreloadStrategy,
    override val isLastScene: Boolean,
    override val link: AdLink.Fullscreen,
    override val promotedApp: AdPromotedApp?,
    override val config: FullscreenAdSceneConfig.Video,
    val tracking: GmsRpc,
    val videoMetadata: VideoMetadata?
) : FullscreenAdScene {
    /**
     * Set once at construction from randomUUID() and compared in equals, so rebuilding a scene
     * from the same arguments does not by itself yield an equal scene.
     */
    override val uuid = randomUUID()
    /**
     * Fixed at false for video scenes; only the HTML scene takes this flag from its caller.
     */
    val isEndCard = false

    // Always false; still part of hashCode and toString
    private val isMute = false

    /**
     * Folds thirteen properties with the 31 multiplier in declaration order. Nullable id,
     * promotedApp and videoMetadata contribute 0 when null, so a scene without metadata ends with
     * 31 * result + 0.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + uuid.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + preloadStrategy.hashCode()
        result = 31 * result + isMute.hashCode()
        result = 31 * result + isLastScene.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + (promotedApp?.hashCode() ?: 0)
        result = 31 * result + config.hashCode()
        result = 31 * result + tracking.hashCode()
        result = 31 * result + isEndCard.hashCode()
        result = 31 * result + (videoMetadata?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is `FullscreenAdScene$Video`) return false

        if (index != other.index) return false
        if (id != other.id) return false
        if (uuid != other.uuid) return false
        if (url != other.url) return false
        if (preloadStrategy != other.preloadStrategy) return false
        if (isMute != other.isMute) return false
        if (isLastScene != other.isLastScene) return false
        if (link != other.link) return false
        if (promotedApp != other.promotedApp) return false
        if (config != other.config) return false
        // Equality here is whatever GmsRpc's equals defines, and its hashCode is folded in the
        // same way above.
        if (tracking != other.tracking) return false
        if (isEndCard != other.isEndCard) return false
        if (videoMetadata != other.videoMetadata) return false

        return true
    }

    override fun toString(): String {
        return "Video(index=$index, id=$id, uuid=$uuid, url=$url, preloadStrategy=$preloadStrategy, isMute=$isMute, isLastScene=$isLastScene, link=$link, promotedApp=$promotedApp, config=$config, tracking=$tracking, isEndCard=$isEndCard, videoMetadata=$videoMetadata)"
    }
}
