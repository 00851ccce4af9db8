/*
 * Describes where an ad click leads and which tracking URLs to fire, with one form for native ads
 * and one for fullscreen ads. Code holding any AdLink can read url and clickTrackers without
 * checking which form it has.
 */
package io.adn.sdk.internal.domain.model.ad

internal sealed interface AdLink {

    val url: String?
    val clickTrackers: List<String>

    data class Native(
        override val url: String?,
        override val clickTrackers: List<String>,
        val postClickTrackers: List<String>,
        val shouldOpenInAppBrowser: Boolean,
    ) : AdLink {

        // Hash and string form list shouldOpenInAppBrowser before postClickTrackers
        override fun hashCode(): Int {
            // A null url starts the hash at 0. Each later field multiplies the running value by 31
            // before adding its own hash, so field order changes the result, yet equal objects
            // still hash alike.
            var result = url?.hashCode() ?: 0
            result = result * 31 + clickTrackers.hashCode()
            result = result * 31 + shouldOpenInAppBrowser.hashCode()
            result = result * 31 + postClickTrackers.hashCode()
            return result
        }

        override fun toString(): String =
            "Native(url=$url, clickTrackers=$clickTrackers, shouldOpenInAppBrowser=$shouldOpenInAppBrowser, postClickTrackers=$postClickTrackers)"
    }

    data class Fullscreen(
        override val url: String?,
        override val clickTrackers: List<String>,
        val redirectionTrackers: List<String>,
    ) : AdLink
}
