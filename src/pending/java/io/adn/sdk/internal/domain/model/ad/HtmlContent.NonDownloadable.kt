/*
 * Represents HTML referenced by url, and unlike the other two content kinds it sets
 * awaitHtmlLoadEvent to true. Only url varies, so equality is url equality and hashCode is 31 *
 * url.hashCode() + 1231.
 */
package io.adn.sdk.internal.domain.model.ad

internal class `HtmlContent$NonDownloadable`(val url: String) : HtmlContent {
    override val awaitHtmlLoadEvent = true

    override fun toString(): String {
        return "NonDownloadable(url=$url, awaitHtmlLoadEvent=$awaitHtmlLoadEvent)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is `HtmlContent$NonDownloadable`) return false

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
