/*
 * Wraps an integer array of ad attribute values, stored as passed, exposing its size and
 * emptiness.
 */
package com.pubmatic.sdk.common

class POBAdAttributes private constructor(val values: IntArray) {

    val size: Int
        get() = values.size

    val isNotEmpty: Boolean
        get() = values.isNotEmpty()

    companion object {
        @JvmStatic
        fun of(values: IntArray) = POBAdAttributes(values)
    }
}
