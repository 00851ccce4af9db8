/*
 * Immutable URL-opening settings: target and fallback URLs default to null, in-app browser to
 * false.
 */
package com.pubmatic.sdk.common.browser

data class POBUrlHandlerConfig @JvmOverloads constructor(
    val url: String? = null,
    val fallbackUrl: String? = null,
    val isInAppBrowserEnabled: Boolean = false
) {
    override fun toString(): String {
        return "POBUrlHandlerConfig(url=$url, fallbackUrl=$fallbackUrl, isInAppBrowserEnabled=$isInAppBrowserEnabled)"
    }
}
