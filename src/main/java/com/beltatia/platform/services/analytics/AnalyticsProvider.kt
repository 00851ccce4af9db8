package com.beltatia.platform.services.analytics

import android.content.Context

/**
 * The analytics provider only covers the functionality which is required (that's why there are some TopazClient functions missing).
 * More functions can be added if needed.
 */
internal interface AnalyticsProvider {

    /**
     * This takes a Context because the first start may need it to initialise the backend.
     */
    fun startSession(context: Context)

    fun endSession(context: Context)

    /**
     * The overloads add parameters, then dimensions, then a numeric value.
     */
    fun sendEvent(eventName: String)

    fun sendEvent(eventName: String, params: Map<String, String>)

    fun sendEvent(eventName: String, params: Map<String, String>, dimensions: List<String>)

    fun sendEvent(eventName: String, params: Map<String, String>, dimensions: List<String>, value: Long)

    fun trackScreen(screenName: String)

    fun setValueForIdentifier(key: String, value: String)

    fun updateInstance()
}
