/*
 * Parses ad-click URLs and ad content to find where a click leads and which app packages it names.
 * playStoreApp recognises store links and is the basis for isInlineInstall and navigationType.
 * destination unwraps redirect parameters, and host and withoutQuery normalise URLs. parseAppIds
 * runs configurable regex rules over the content, and those rules are compiled once through a
 * cache kept in a volatile field.
 */
package adsmanager.core.adqualitykit.monitors

import adsmanager.core.adqualitykit.config.AdQualityConfigurationProvider
import adsmanager.core.adqualitykit.models.AdQualityInfo
import java.net.URLDecoder
import java.util.Locale

internal object AdLinks {

    /**
     * Never reported by parseAppIds, so the store app itself is not counted as an advertised app.
     */
    const val PLAY_STORE_PACKAGE = "com.android.vending"

    /**
     * Group 1 captures everything after '?', including any fragment, which playStoreApp cuts off
     * later.
     */
    private val storeUrlPattern = Regex(
        """^(?:https?://play\.google\.com/store/apps/details|https?://play\.google\.com/d|market://details|intent://details)(?:/)?\?(.*)$""",
        RegexOption.IGNORE_CASE,
    )

    private val inlineInstallPattern = Regex("""^https?://play\.google\.com/d(?:/)?\?""", RegexOption.IGNORE_CASE)

    // Last compiled pattern set, cached together with the source map it was built from.
    @Volatile
    private var compiledPatterns: Pair<Map<String, String>, List<Pair<Regex, String>>> = emptyMap<String, String>() to emptyList()

    /**
     * Malformed escapes such as a lone '%' make decode throw, so the input is returned unchanged.
     */
    private fun decode(value: String): String = runCatching { URLDecoder.decode(value, "UTF-8") }.getOrDefault(value)

    private fun queryValue(query: String, name: String): String? {
        return query.split('&').firstNotNullOfOrNull { pair ->
            val key = pair.substringBefore('=', pair)
            if (key.equals(name, ignoreCase = true) || key.equals("$name", ignoreCase = true)) decode(pair.substringAfter('=', "")) else null
        }
    }

    // Link following the "CLICK: " marker, up to the first space or '|'.
    fun clickLink(content: String): String? =
        content.indexOf("CLICK: ").takeIf { it >= 0 }?.let {
            // Yields null when the marker is followed directly by a space or '|', not an empty
            // string.
            content.substring(it + "CLICK: ".length).takeWhile { char -> char != ' ' && char != '|' }.ifEmpty { null }
        }

    internal fun compiled(patterns: Map<String, String>): List<Pair<Regex, String>> {
        // Only the most recent map is cached, so alternating between two pattern maps recompiles
        // on every call.
        val (source, cached) = compiledPatterns
        if (source == patterns) return cached
        // Patterns that fail to compile are dropped silently, so their rule ids never appear in
        // results.
        return patterns.mapNotNull { (pattern, ruleId) ->
            runCatching { Regex(pattern) }.getOrNull()?.let { it to ruleId }
        }.also { compiledPatterns = patterns to it }
    }

    // Follows the first query parameter whose value is an http(s) or market URL, up to four
    // levels deep. Values are decoded up to three times before matching.
    fun destination(url: String, depth: Int = 0): String {
        // At depth 4 the URL is returned as found, even if it still wraps another link.
        if (depth >= 4) return url
        return url.substringAfter('?', "")
            .substringBefore('#')
            .split('&')
            .firstNotNullOfOrNull { pair ->
                var value = pair.substringAfter('=', "")
                repeat(3) { if ('%' in value) value = decode(value) }
                value.takeIf {
                    val lower = it.lowercase(Locale.ROOT)
                    lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("market://")
                }
            }
            ?.let { destination(it, depth + 1) }
            ?: url
    }

    // Lower-cased host of the URL, without user info and port.
    fun host(url: String): String? = url.indexOf("://").takeIf { it >= 0 }
        ?.let { url.substring(it + 3).takeWhile { char -> char != '/' && char != '?' && char != '#' } }
        ?.substringAfterLast('@')
        ?.substringBefore(':')
        ?.lowercase()
        ?.takeIf { it.isNotEmpty() }

    // A Play Store app link is an inline install when launched with the overlay extra or in the play.google.com/d form.
    fun isInlineInstall(url: String, overlayExtra: Boolean): Boolean =
        playStoreApp(url) != null && (overlayExtra || inlineInstallPattern.containsMatchIn(url.trim()))

    // Where an ad click leads: the store (external), a web page (web), or any other scheme (deeplink).
    fun navigationType(url: String): String {
        if (playStoreApp(url) != null) return "external"
        // A URL without a colon gives an empty scheme and is classed as a deeplink.
        return when (url.substringBefore(':', "").lowercase()) {
            "http", "https" -> "web"
            else -> "deeplink"
        }
    }

    fun parseAppIds(content: String, config: AdQualityConfigurationProvider?, excluded: Set<String>): Map<String, String> {
        val patterns = config?.urlParsingPatternsWithSources?.takeIf { it.isNotEmpty() }
            ?: AdQualityConfigurationProvider.DEFAULT_URL_PARSING_PATTERNS
        // distinct() avoids scanning the same text twice when decoding changes nothing.
        val contents = listOf(content, decode(content)).distinct()
        return buildMap {
            for ((regex, ruleId) in compiled(patterns)) {
                for (text in contents) {
                    regex.findAll(text).forEach {
                        val id = it.groupValues.getOrNull(1) ?: return@forEach
                        // putIfAbsent keeps the rule id of the first rule, in map iteration order,
                        // that found the id.
                        if (id !in excluded && id != PLAY_STORE_PACKAGE && AdQualityInfo.isValidPackageName(id)) putIfAbsent(id, ruleId)
                    }
                }
            }
        }
    }

    fun playStoreApp(url: String): String? {
        // Returns null for any URL not in one of the four store link forms.
        val query = storeUrlPattern.find(url.trim())?.groupValues?.get(1)?.substringBefore('#') ?: return null
        return queryValue(query, "")?.takeIf { AdQualityInfo.isValidPackageName(it) }
    }

    fun withoutQuery(url: String): String {
        val urlWithoutFragment = url.trim().let { it.take(it.indexOfAny(charArrayOf('?', '#')).takeIf { index -> index >= 0 } ?: it.length) }
        // Without "://", the result is only trimmed and cut before any '?' or '#'.
        val authorityStart = urlWithoutFragment.indexOf("://").takeIf { it >= 0 }?.plus(3) ?: return urlWithoutFragment
        val authorityEnd = urlWithoutFragment.indexOf('/', startIndex = authorityStart).takeIf { it >= 0 } ?: urlWithoutFragment.length
        val authority = urlWithoutFragment.substring(authorityStart, authorityEnd).substringAfterLast('@')
        return urlWithoutFragment.substring(0, authorityStart) + authority + urlWithoutFragment.substring(authorityEnd)
    }
}
