package com.beltatia.platform.services.ageassurance.engine

data class Region(
    /** Country code. */
    val country: String,
    /** Region within the country, or null for the whole country. */
    val region: String? = null,
) {
    /**
     * An empty region prints like a null one, e.g. "US"; otherwise "US/CA".
     */
    override fun toString() = if (!region.isNullOrEmpty()) "$country/$region" else country
}
