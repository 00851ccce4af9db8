package adsmanager.core.analytics

/**
 * Crash reporting surface used to attach session keys, errors and events.
 */
interface CrashReportContext {
    /**
     * Implementations are the Firebase one, or a no-op when Crashlytics is not linked.
     */
    fun setSessionKeys(keys: SdkSessionKeys)
    fun logError(errorCode: String, message: String)
    fun logEvent(eventName: String, params: Map<String, String>)
}
