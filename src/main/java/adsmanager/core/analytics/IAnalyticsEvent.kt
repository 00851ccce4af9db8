package adsmanager.core.analytics

/**
 * Analytics event: a name and its string parameters.
 */
internal interface IAnalyticsEvent {
    val name: String
    /**
     * All values are strings, matching the map taken by CrashReportContext.logEvent.
     */
    val parameters: Map<String, String>
}
