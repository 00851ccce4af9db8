/*
 * Turns a has-value flag plus a raw Long into a nullable Long.
 */
package com.beltatia.platform_unity.utilities.bridging

object UnityMarshal {
    fun optionalLong(hasValue: Boolean, value: Long): Long? =
        if (hasValue) value else null
}
