/*
 * Holds a configuration record whose toJSON copies each of its three properties into a new
 * JsonBuilder2.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetworks.JsonBuilder2
import sdk.internal.adnetworks.JsonExportable

data class Config(
    val isExp: Boolean,
    val version: String,
    val ts: Long
) : JsonExportable {

    /**
     * Each key string is the same as its property name.
     */
    override fun toJSON(): JsonBuilder2 {
        return JsonBuilder2()
            .put("isExp", isExp)
            .put("version", version)
            .put("ts", ts)
    }
}
