/*
 * Holds three read-only values and exports them to a JsonBuilder2 for JSON output.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetworks.JsonBuilder2
import sdk.internal.adnetworks.JsonExportable

data class Bl(
    val cached: Boolean,
    val at: String,
    val bdTs: Long
) : JsonExportable {
    /**
     * Each key matches its property name.
     */
    override fun toJSON(): JsonBuilder2 {
        return JsonBuilder2()
            .put("cached", cached)
            .put("at", at)
            .put("bdTs", bdTs)
    }
}
