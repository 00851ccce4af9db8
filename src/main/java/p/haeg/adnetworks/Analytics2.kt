package p.haeg.adnetworks

/**
 * Reports the SDK's own exceptions. An exception is kept (in LocalStore) until its report is sent,
 * so one that ends the process goes out at the next start (sendReport). Written from its callers.
 */
object Analytics2 {
    private const val SAVED_EXCEPTION = "saved_exception"

    fun trackException(error: Throwable, persistentDataFile: String, category: LogCategory, eventName: String, params: AdRequestParams?) {
        val trace = ClassAvailability.getStackTraceString(error)
        LocalStore.getInstance().putStringSync(persistentDataFile, trace)
        AnalyticsReporter2.reportEvent(persistentDataFile, category, eventName, trace, params ?: AdRequestParams("", null))
    }

    fun reportException(error: Exception) =
        trackException(error, SAVED_EXCEPTION, LogCategory.SDK_EXCEPTION, "exception", null)

    /** Sends the exception kept from an earlier run, if any. */
    fun sendReport(params: AdRequestParams?) {
        val saved = LocalStore.getInstance().getString(SAVED_EXCEPTION, null) ?: return
        AnalyticsReporter2.reportEvent(SAVED_EXCEPTION, LogCategory.SDK_EXCEPTION, "exception", saved, params ?: AdRequestParams("", null))
    }
}
