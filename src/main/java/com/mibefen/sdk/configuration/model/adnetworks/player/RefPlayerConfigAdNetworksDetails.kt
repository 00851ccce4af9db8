package com.mibefen.sdk.configuration.model.adnetworks.player

import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject

/**
 * One owner's player settings of a format: a base, and per kind of creative (its name in lower
 * case) the settings that replace it. Written from its callers.
 */
class RefPlayerConfigAdNetworksDetails private constructor(private val json: JSONObject) {
    private val configs = mutableMapOf<String, RefPlayerConfigBase>()

    /** Reads the base and per-kind settings. */
    fun setup() {
        json.keys().forEach { key -> json.optJSONObject(key)?.let { configs[key] = RefPlayerConfigBase(it) } }
    }

    /** The settings for the kind of creative, else the base; null when neither is given. */
    fun getPlayerConfig(dataType: AdDataType): RefPlayerConfigBase? =
        configs[dataType.name.lowercase()] ?: configs["base"]

    companion object {
        @JvmStatic
        fun fromJSONObject(json: JSONObject?): RefPlayerConfigAdNetworksDetails? =
            json?.let { RefPlayerConfigAdNetworksDetails(it) }
    }
}
