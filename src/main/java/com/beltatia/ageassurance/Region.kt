package com.beltatia.ageassurance

/**
 * Two-part region: country and optional subdivision.
 */
data class Region(val country: String, val region: String? = null) {
    /**
     * An empty region prints like null: Region("BR", "") gives "BR", not "BR/".
     */
    override fun toString(): String =
        if (region.isNullOrEmpty()) country else "$country/$region"
}
