/*
 * Carries debug switches and a domain string, and toJSON exports them through chained JsonBuilder2
 * puts.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetworks.JsonBuilder2
import sdk.internal.adnetworks.JsonExportable

data class DebugInfo(
    val blockAll: Boolean,
    val enable: Boolean,
    val blockDomains: String,
    val reportAll: Boolean
) : JsonExportable {

    /**
     * blockDomains is put as one string and is not split here.
     */
    override fun toJSON(): JsonBuilder2 {
        return JsonBuilder2()
            .put("blockAll", blockAll)
            .put("enable", enable)
            .put("blockDomains", blockDomains)
            .put("reportAll", reportAll)
    }
}
