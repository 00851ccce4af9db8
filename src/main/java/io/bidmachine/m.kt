/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.m: the elapsed-seconds clamp of
 * the bid token and diagnostic durations, the encoding of tracking parameters, and the URL checks of the ad
 * web views. Only the members its callers use.
 */
package io.bidmachine

internal object m {
    /** [seconds], or 0 when negative (a clock set back). */
    @JvmStatic
    fun coerceAtLeast(seconds: Double): Double = seconds.coerceAtLeast(0.0)

    /** [value] form-encoded in UTF-8, for a tracking URL's query. */
    @JvmStatic
    fun urlEncode(value: String): String = java.net.URLEncoder.encode(value, "UTF-8")

    /** [value] as a Uri, or null when it doesn't parse. */
    @JvmStatic
    fun toUri(value: String): android.net.Uri? = runCatching { android.net.Uri.parse(value) }.getOrNull()

    /** Whether [uri] is a web address (http or https). */
    @JvmStatic
    fun isHttpUrl(uri: android.net.Uri): Boolean = uri.scheme == "http" || uri.scheme == "https"

    /** Whether [uri] opens an app store: a market: link or a Play Store page. */
    @JvmStatic
    fun isAppStoreUrl(uri: android.net.Uri): Boolean = uri.scheme == "market" || uri.host == "play.google.com"

    /** What a link is: whether it parses with a scheme at all, and whether it opens an app rather than a web page. */
    data class UrlInfo(val isValid: Boolean, val isDeeplink: Boolean)

    @JvmStatic
    fun analyzeUrl(url: String): UrlInfo {
        val uri = toUri(url)
        val isValid = uri != null && !uri.scheme.isNullOrEmpty()
        return UrlInfo(isValid, isValid && !isHttpUrl(uri!!))
    }
}
