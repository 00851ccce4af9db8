package sdk.internal.adnetworks

import p.haeg.adnetworks.JsonBuilder2

/**
 * A model that can write itself as JSON through a JsonBuilder2.
 */
interface JsonExportable {
    fun toJSON(): JsonBuilder2
}
