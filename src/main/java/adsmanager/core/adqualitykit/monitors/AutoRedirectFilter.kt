/*
 * Decides whether a redirect URL is blocked, using blocklist and allowlist regex patterns taken
 * from the configuration. The compiled lists are cached and are compiled again only when the
 * configuration's pattern list differs from the last one seen. blocks() is synchronized, so the
 * cache fields change under one lock.
 */
package adsmanager.core.adqualitykit.monitors

import adsmanager.core.adqualitykit.AdQualityLogger
import adsmanager.core.adqualitykit.config.AdQualityConfigurationProvider

class AutoRedirectFilter {

    private val logger = AdQualityLogger(AdQualityLogger.Component.CONFIG)
    private var blocklistPatterns: List<String> = emptyList()
    private var allowlistPatterns: List<String> = emptyList()
    private var blocklist: List<Regex> = emptyList()
    private var allowlist: List<Regex> = emptyList()

    /**
     * A pattern that does not compile is logged by length only and skipped, so the other patterns
     * still apply.
     */
    private fun compile(patterns: List<String>): List<Regex> = patterns.mapNotNull { pattern ->
        runCatching { Regex(pattern, RegexOption.IGNORE_CASE) }
            .onFailure { logger.error("ad quality ignoring a pattern that does not compile length=%d", pattern.length) }
            .getOrNull()
    }

    @Synchronized
    fun blocks(url: String, config: AdQualityConfigurationProvider): Boolean {
        if (!config.isAutoRedirectBlockingEnabled) {
            return false
        }

        // Compared by list equality, so an equal new list keeps the cached regexes.
        if (config.autoRedirectBlocklistPatterns != blocklistPatterns) {
            blocklistPatterns = config.autoRedirectBlocklistPatterns
            blocklist = compile(blocklistPatterns)
        }
        if (config.autoRedirectAllowlistPatterns != allowlistPatterns) {
            allowlistPatterns = config.autoRedirectAllowlistPatterns
            allowlist = compile(allowlistPatterns)
        }

        // A pattern found anywhere in the URL counts as a match; an empty blocklist blocks
        // nothing, and any allowlist match overrides the blocklist.
        return blocklist.any { it.containsMatchIn(url) } && allowlist.none { it.containsMatchIn(url) }
    }
}
