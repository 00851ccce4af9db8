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
    data class NonDownloadable(
        val url: String,
        override val awaitHtmlLoadEvent: Boolean = true
    ) : HtmlContent

    /**
     * Specialized for downloaded HTML ads.
     */
    data class Downloadable(
        val url: String,
        override val awaitHtmlLoadEvent: Boolean = false
    ) : HtmlContent

    /**
     * Specialized for HTML content embedded directly in the ad.
     */
    data class Embedded(
        val content: String,
        override val awaitHtmlLoadEvent: Boolean = false
    ) : HtmlContent
}
