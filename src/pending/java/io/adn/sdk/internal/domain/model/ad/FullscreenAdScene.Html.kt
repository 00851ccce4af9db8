/*
 * Describes a single HTML-backed scene of a fullscreen ad, with value-style equals, hashCode and
 * toString over every property. The per-instance uuid is one of those properties, so equality
 * depends on it too. Content, link and config are compared through their own equals.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.common.utils.randomUUID

internal class `FullscreenAdScene$Html`(
    override val index: Int,
    override val id: String?,
    val content: HtmlContent,
    val isEndCard: Boolean,
    override val isLastScene: Boolean,
    override val link: AdLink.Fullscreen,
    override val promotedApp: AdPromotedApp?,
    override val config: `FullscreenAdSceneConfig$Html`
) : FullscreenAdScene {
    /**
     * Set once at construction from randomUUID(). Because equals and hashCode include it, two
     * scenes built from identical arguments are equal only when their uuid values also match.
     */
    override val uuid = randomUUID()

    override fun hashCode(): Int {
        // Starts from index and folds in each later property with the 31 multiplier. A null id or
        // promotedApp contributes 0, so index 2 with a null id gives 31 * 2 + 0 = 62 before uuid
        // is added.
        var result = index.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + uuid.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + isEndCard.hashCode()
        result = 31 * result + isLastScene.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + (promotedApp?.hashCode() ?: 0)
        result = 31 * result + config.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so only another Html scene can pass; an Image or Video scene with
        // the same index and id is never equal.
        if (other !is `FullscreenAdScene$Html`) return false

        if (index != other.index) return false
        if (id != other.id) return false
        if (uuid != other.uuid) return false
        if (content != other.content) return false
        if (isEndCard != other.isEndCard) return false
        if (isLastScene != other.isLastScene) return false
        if (link != other.link) return false
        if (promotedApp != other.promotedApp) return false
        if (config != other.config) return false

        return true
    }

    override fun toString(): String {
        return "Html(index=$index, id=$id, uuid=$uuid, content=$content, isEndCard=$isEndCard, isLastScene=$isLastScene, link=$link, promotedApp=$promotedApp, config=$config)"
    }
}
