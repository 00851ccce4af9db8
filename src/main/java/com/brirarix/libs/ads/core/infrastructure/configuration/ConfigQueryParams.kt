/*
 * Pairs string key-value options with a duplicate-free set of custom tags.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

data class ConfigQueryParams(
        val options: Map<String, String>,
        val customTags: Set<String>
)
