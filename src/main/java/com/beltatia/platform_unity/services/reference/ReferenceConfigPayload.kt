/*
 * Turns a parsed reference configuration body into a trimmed name and options, filling defaults
 * for absent fields.
 */
package com.beltatia.platform_unity.services.reference

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.reference.ReferenceOptions

/**
 * JSON body of a reference configuration, converted to
 * `platform.services.reference.ReferenceOptions` by [toOptions].
 */
internal data class ReferenceConfigPayload(
    @SerializedName("name") val name: String? = null,
    @SerializedName("initialValue") val initialValue: Int? = null,
) {
    /**
     * Blank or missing names give null; " a " gives "a".
     */
    fun resolvedName(): String? = name?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * A missing initialValue becomes 0.
     */
    fun toOptions(): ReferenceOptions = ReferenceOptions(initialValue = initialValue ?: 0)
}
