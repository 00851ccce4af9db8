@file:JvmName("ConfigParamsKt")

package adsmanager.core.configuration

import java.net.URLEncoder

/**
 * Merges [overrides] into [baseParams]: override entries (key=value, value URL-encoded) come first,
 * followed by the base entries whose key is not overridden.
 */
fun applyConfigParamOverrides(baseParams: List<String>, overrides: Map<String, String>): List<String> {
    // The base list is returned as is, so its values are never re-encoded.
    if (overrides.isEmpty()) return baseParams
    val overrideKeys = overrides.keys
    // An entry without '=' uses the whole entry as its key, so "debug" is dropped if "debug" is
    // overridden.
    val fromBase = baseParams.filter { param ->
        (param.substringBefore('=', param)) !in overrideKeys
    }
    // Only values are URL-encoded (UTF-8, space becomes '+'); keys are used as given.
    val fromOverrides = overrides.entries.map { (k, v) ->
        "$k=${URLEncoder.encode(v, "UTF-8")}"
    }
    return fromOverrides + fromBase
}
