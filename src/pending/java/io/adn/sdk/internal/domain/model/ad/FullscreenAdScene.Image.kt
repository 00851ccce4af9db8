/*
 * Describes a single fullscreen ad scene shown from an image url, with value-style equals,
 * hashCode and toString over all its properties, including the per-instance uuid. Unlike the HTML
 * scene it takes no end-card flag from its caller and always reports false.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.common.utils.randomUUID

internal class `FullscreenAdScene$Image`(
    override val index: Int,
    override val id: String?,
    val url: String,
    override val isLastScene: Boolean,
    override val link: AdLink.Fullscreen,
    override val promotedApp: AdPromotedApp?,
    override val config: FullscreenAdSceneConfig.Image
) : FullscreenAdScene {
    /**
     * Assigned once per instance from randomUUID() and compared in equals, so equal constructor
     * arguments alone do not make two image scenes equal.
     */
    override val uuid = randomUUID()
    /**
     * Constant, so it never makes two image scenes differ in equals, and in hashCode it always
     * adds false.hashCode() as the last term.
     */
    val isEndCard = false

    /**
     * Uses the same 31-multiplier fold as the other scene types, with a null id or promotedApp
     * adding 0 at its step.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + uuid.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + isLastScene.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + (promotedApp?.hashCode() ?: 0)
        result = 31 * result + config.hashCode()
        result = 31 * result + isEndCard.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is `FullscreenAdScene$Image`) return false

        if (index != other.index) return false
        if (id != other.id) return false
        if (uuid != other.uuid) return false
        if (url != other.url) return false
        if (isLastScene != other.isLastScene) return false
        if (link != other.link) return false
        if (promotedApp != other.promotedApp) return false
        if (config != other.config) return false
        if (isEndCard != other.isEndCard) return false

        return true
    }

    override fun toString(): String {
        return "Image(index=$index, id=$id, uuid=$uuid, url=$url, isLastScene=$isLastScene, link=$link, promotedApp=$promotedApp, config=$config, isEndCard=$isEndCard)"
    }
}
