package com.brirarix.libs.ads.adnets.inmobi

import org.json.JSONObject

/**
 * Returns a new empty JSONObject each call, owned by the caller.
 */
internal class DependencyResolver {
    fun createJSONObject() = JSONObject()
}
