/*
 * Represents HTML given directly as a string, with awaitHtmlLoadEvent fixed at false. Equality and
 * hash depend only on content because the flag never varies, so two instances holding identical
 * markup are equal.
 */
package io.adn.sdk.internal.domain.model.ad

internal class `HtmlContent$Embedded`(val content: String) : HtmlContent {
    override val awaitHtmlLoadEvent = false

    override fun toString(): String {
        return "Embedded(content=$content, awaitHtmlLoadEvent=$awaitHtmlLoadEvent)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is `HtmlContent$Embedded`) return false

        if (content != other.content) return false
        if (awaitHtmlLoadEvent != other.awaitHtmlLoadEvent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + awaitHtmlLoadEvent.hashCode()
        return result
    }
}
