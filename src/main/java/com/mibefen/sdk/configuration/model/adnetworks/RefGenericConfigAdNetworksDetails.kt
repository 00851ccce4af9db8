package com.mibefen.sdk.configuration.model.adnetworks

import org.json.JSONObject

/**
 * Where an inspector finds one thing in a network's ad objects, as the SDK's settings give it: how
 * deep the search goes (`md`), and the key, keys or value it looks for. What the settings leave out
 * keeps the caller's default. Written from its callers.
 */
open class RefGenericConfigAdNetworksDetails @JvmOverloads constructor(
    json: JSONObject?,
    defaultMd: Int = -1,
    key: String? = null,
    keys: Array<String>? = null,
    value: String? = null,
) {
    val md: Int = json?.optInt("md", defaultMd) ?: defaultMd
    val key: String? = json?.optString("key")?.takeIf { it.isNotEmpty() } ?: key
    val keys: Array<String>? = json?.optJSONArray("keys")
        ?.let { array -> Array(array.length()) { array.optString(it) } } ?: keys
    val value: String? = json?.optString("value")?.takeIf { it.isNotEmpty() } ?: value
}
