/*
 * Pairs an id with a tag set, serialising the tags to JSON through the shared Gson instance on
 * every read of tagAsJson.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.infrastructure.json.GsonProvider

data class Segment(
    val id: String,
    val tags: Set<String>
) {

    val tagAsJson: String
        get() = GsonProvider.gsonInstance.toJson(this.tags)

    companion object {
        fun emptySegment(): Segment = Segment("", emptySet())
    }
}
