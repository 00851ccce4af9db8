package adsmanager.core.api

/**
 * ## Platform Wrapper (internal)
 *
 * Player session tracking and analytics events.
 */
interface IPlatformWrapper {
    var sessionCount: Int
    var firstInstallId: String
    var activateDateTimestamp: Int
    val isFirstSession: Boolean
    /**
     * Parameter values are strings only, so convert numbers before sending.
     */
    fun sendAnalyticsEvent(name: String, parameters: Map<String, String>)
}
