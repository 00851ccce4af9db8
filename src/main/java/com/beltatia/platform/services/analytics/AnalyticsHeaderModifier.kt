package com.beltatia.platform.services.analytics

/** Edits the header sent with every analytics batch, in place. */
interface AnalyticsHeaderModifier {
    fun editHeader(header: MutableMap<String?, String?>)
}
