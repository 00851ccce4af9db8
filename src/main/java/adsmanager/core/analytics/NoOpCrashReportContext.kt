package adsmanager.core.analytics

// A crash report context where every report is a no-op.
internal object NoOpCrashReportContext : CrashReportContext {
    /**
     * Every call ignores its arguments, so reporting through this context has no effect.
     */
    override fun setSessionKeys(keys: SdkSessionKeys) {}
    override fun logError(errorCode: String, message: String) {}
    override fun logEvent(eventName: String, params: Map<String, String>) {}
}
