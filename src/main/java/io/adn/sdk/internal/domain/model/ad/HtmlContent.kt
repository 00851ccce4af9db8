package io.adn.sdk.internal.domain.model.ad

/**
 * Sealed interface representing the HTML content from an ad creative.
 */
internal sealed interface HtmlContent {
    /**
     * Signals whether the SDK should await for the [WebView] "loading finished" event before displaying HTML ads.
     */
    val awaitHtmlLoadEvent: Boolean

    /**
     * Specialized for non-downloadable HTML ads.
     * These ads require the SDK to wait for the "loading finished" event of the [WebView].
     */
    /*
     * Represents HTML referenced by url, and unlike the other two content kinds it sets
     * awaitHtmlLoadEvent to true. Only url varies, so equality is url equality and hashCode is 31 *
     * url.hashCode() + 1231.
     */
    data class NonDownloadable(
        val url: String,
        override val awaitHtmlLoadEvent: Boolean = true
    ) : HtmlContent

    /**
     * Specialized for downloaded HTML ads.
     */
    /*
     * Represents HTML content given by a url, with awaitHtmlLoadEvent fixed at false. Because that
     * flag is constant, equality and hashing depend only on url, and hashCode equals 31 *
     * url.hashCode() + 1237.
     */
    data class Downloadable(
        val url: String,
        override val awaitHtmlLoadEvent: Boolean = false
    ) : HtmlContent

    /**
     * Specialized for HTML content embedded directly in the ad.
     */
    /*
     * Represents HTML given directly as a string, with awaitHtmlLoadEvent fixed at false. Equality and
     * hash depend only on content because the flag never varies, so two instances holding identical
     * markup are equal.
     */
    data class Embedded(
        val content: String,
        override val awaitHtmlLoadEvent: Boolean = false
    ) : HtmlContent
}
