package com.mibefen.sdk.configuration

import org.json.JSONArray
import org.json.JSONObject
import p.haeg.adnetworks.LocalStore
import p.haeg.adnetworks.runSafely

/**
 * Keeps the publisher's configuration of the last initialization (in LocalStore), which the engine
 * reads back once its start has succeeded. Written from its callers.
 */
object SdkConfigurationStore {
    private const val KEY = "publisher_config"

    fun save(configuration: AHSdkConfiguration) {
        val json = JSONObject()
            .put("apiKey", configuration.apiKey)
            .put("muteAd", configuration.isMuteAd)
        configuration.debug?.let { debug ->
            json.put("debug", JSONObject().put("debug", debug.isDebug).put("blockDomains", JSONArray(debug.blockDomains)))
        }
        LocalStore.getInstance().putStringAsync(KEY, json.toString())
    }

    /** The stored configuration; null when none is stored or it cannot be read. */
    fun load(): AHSdkConfiguration? {
        val stored = LocalStore.getInstance().getString(KEY, null) ?: return null
        return runSafely {
            val json = JSONObject(stored)
            val builder = AHSdkConfiguration.Builder(json.getString("apiKey")).withMuteAd(json.optBoolean("muteAd"))
            json.optJSONObject("debug")?.let { debugJson ->
                val debug = AHSdkDebug(debugJson.optBoolean("debug"))
                val domains = debugJson.optJSONArray("blockDomains") ?: JSONArray()
                for (i in 0 until domains.length()) debug.withBlockDomain(domains.getString(i))
                builder.withDebugConfig(debug)
            }
            builder.build()
        }
    }
}
