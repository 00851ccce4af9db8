/*
 * Maps a renderer string to one of three renderer kinds; any string it does not recognise falls
 * back to Invalid.
 */
package com.brirarix.libs.ads.core.domain

enum class RendererType {
    Invalid,
    Generic,
    Dedicated;

    val isDedicated: Boolean
        get() = this == Dedicated

    val isGeneric: Boolean
        get() = this == Generic

    companion object {
        /**
         * Matching is exact and case-sensitive, so "dedicated_renderer" yields Invalid.
         */
        fun from(str: String) = when {
            str == "DEDICATED_RENDERER" -> Dedicated
            str == "GENERIC_RENDERER" -> Generic
            else -> Invalid
        }
    }
}
