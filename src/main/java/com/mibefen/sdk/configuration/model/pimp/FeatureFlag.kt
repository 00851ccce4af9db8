/*
 * Pairs a named flag with two booleans, and toJSON exports all three as JSON.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetworks.JsonBuilder2
import sdk.internal.adnetworks.JsonExportable

data class FeatureFlag(
    val name: String,
    val publisherFlag: Boolean,
    val featureFlag: Boolean
) : JsonExportable {

    /**
     * The two booleans are written separately, and no combined value is computed.
     */
    override fun toJSON(): JsonBuilder2 {
        return JsonBuilder2()
            .put("name", name)
            .put("publisherFlag", publisherFlag)
            .put("featureFlag", featureFlag)
    }
}
