/*
 * The parts of a native ad a click can come from, each carrying a fixed string key; only Custom
 * takes its key from the caller.
 */
package io.adn.sdk.publisher

sealed class AdnClickElement(val key: String) {

    data object Advertiser : AdnClickElement("advertiser")

    data object Body : AdnClickElement("body")

    data object BubbleOverlay : AdnClickElement("bubble")

    data object Close : AdnClickElement("close")

    data object Cta : AdnClickElement("cta")

    /**
     * The caller's string becomes the key unchanged, so it can match a built-in key such as "cta";
     * Custom instances compare by identity.
     */
    class Custom(customType: String) : AdnClickElement(customType)

    data object GoToStore : AdnClickElement("goToStore")

    data object Icon : AdnClickElement("icon")

    data object MainMedia : AdnClickElement("mainMedia")

    data object Privacy : AdnClickElement("privacy")

    data object StoreOverlay : AdnClickElement("storeOverlay")

    data object Title : AdnClickElement("title")

    data object Unknown : AdnClickElement("unknown")
}
