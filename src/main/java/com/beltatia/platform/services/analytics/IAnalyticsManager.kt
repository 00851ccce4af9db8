/*
 * Declares what an analytics manager offers callers, namely sending and uploading events, tracking
 * screens, and registering listeners and header modifiers; no implementation is given here, so the
 * behavior of each call depends on the implementing class.
 */
package com.beltatia.platform.services.analytics

interface IAnalyticsManager {
    fun getFIU(): String
    fun isDebug(): Boolean
    fun triggerAllEventsUpload()
    fun trackScreen(screenName: String)
    fun updateInstance()
    fun addListener(listener: AnalyticsListener)
    fun removeListener(listener: AnalyticsListener)
    fun sendEvent(name: String, params: Map<String, String>)
    fun sendEvent(name: String)
    fun addHeaderModifier(modifier: AnalyticsHeaderModifier)
    fun addHeaderModifier(key: String?, value: String)
    fun sendEventOnce(name: String, params: Map<String, String>): Boolean
}
