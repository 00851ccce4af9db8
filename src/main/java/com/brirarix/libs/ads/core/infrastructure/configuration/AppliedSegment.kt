/*
 * Plain value record of a segment id, its reason and its type.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

data class AppliedSegment(
        val id: String,
        val reason: String,
        val type: String
)
