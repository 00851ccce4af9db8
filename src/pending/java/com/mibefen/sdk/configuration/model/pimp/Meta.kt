/*
 * Groups four nested objects, and toJSON puts each one under its property name.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetworks.JsonBuilder2
import sdk.internal.adnetworks.JsonExportable

/**
 * Only schema has a default, a new Schema(), so the other three must be supplied.
 */
data class Meta(
    val schema: Schema = Schema(),
    val sdk: Sdk,
    val publisher: Publisher,
    val bl: Bl
) : JsonExportable {

    override fun toJSON(): JsonBuilder2 {
        return JsonBuilder2()
            .put("schema", schema)
            .put("sdk", sdk)
            .put("publisher", publisher)
            .put("bl", bl)
    }

}
