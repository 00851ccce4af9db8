/*
 * Represents HTML content given by a url, with awaitHtmlLoadEvent fixed at false. Because that
 * flag is constant, equality and hashing depend only on url, and hashCode equals 31 *
 * url.hashCode() + 1237.
 */
package io.adn.sdk.internal.domain.model.ad

internal class `HtmlContent$Downloadable`(val url: String) : HtmlContent {
    override val awaitHtmlLoadEvent = false

    override fun toString(): String {
        return "Downloadable(url=$url, awaitHtmlLoadEvent=$awaitHtmlLoadEvent)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is `HtmlContent$Downloadable`) return false

        if (url != other.url) return false
        if (awaitHtmlLoadEvent != other.awaitHtmlLoadEvent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + awaitHtmlLoadEvent.hashCode()
        return result
    }
}
