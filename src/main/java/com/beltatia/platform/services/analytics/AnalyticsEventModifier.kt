package com.beltatia.platform.services.analytics

/** Edits the parameters of each analytics event before it is queued, in place. */
interface AnalyticsEventModifier {
    fun editParameters(eventName: String, params: MutableMap<String, String>)
}
