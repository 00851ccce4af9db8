/*
 * Holds numbers, a version string and two optional ClickThresholdItem values, and toJSON copies
 * all of them into one JsonBuilder2.
 */
package com.mibefen.sdk.configuration.model.pimp

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData
import p.haeg.adnetworks.JsonBuilder2
import sdk.internal.adnetworks.JsonExportable

/**
 * ct_i and ct_r default to null and may be omitted, but every other parameter is required.
 */
data class AdNetwork(
    val id: Int,
    val name: String,
    val support: Boolean,
    val tli: Int,
    val version: String,
    val tlr: Int,
    val ct_i: ClickThresholdData.ClickThresholdItem? = null,
    val ct_r: ClickThresholdData.ClickThresholdItem? = null,
    val hcpmi: Double,
    val hcpmr: Double,
) : JsonExportable {
    /**
     * ct_i and ct_r are passed to put as they are, with no null check here.
     */
    override fun toJSON(): JsonBuilder2 {
        return JsonBuilder2()
            .put("id", id)
            .put("name", name)
            .put("support", support)
            .put("tli", tli)
            .put("version", version)
            .put("tlr", tlr)
            .put("ct_i", ct_i)
            .put("ct_r", ct_r)
            .put("hcpmi", hcpmi)
            .put("hcpmr", hcpmr)
    }
}
