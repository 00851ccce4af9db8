package p.haeg.adnetworks

import sdk.internal.adnetworks.JsonExportable

/**
 * Sends the engine's reports (a session's start, abnormal ads, lifetime value) through
 * AdLoadScheduler to the report endpoint; send, on the caller's thread, tells the caller how each came back. Written from
 * its callers.
 */
object EventDispatcher {
    fun dispatch(report: JsonExportable) = send(report) { _, _, _ -> }

    /** Sends on the caller's thread (a coroutine of the engine's scope) and tells the callback. */
    fun send(report: JsonExportable, callback: (SendResult, String?, Any?) -> Unit) {
        try {
            AdLoadScheduler.getInstance().sendRequestSync(ReportTask(report, callback))
        } catch (e: Exception) {
            ErrorLogger.log(e)
            callback(SendResult.FAILURE, e.message, null)
        }
    }

    private class ReportTask(private val report: JsonExportable, private val callback: (SendResult, String?, Any?) -> Unit) :
        AdRequestTask<EventPayload>(AdRequestParams("", null), EventPayload::class.java, null) {
        override fun createRequest(): NetworkRequest2<EventPayload> =
            NetworkRequest2(HttpMethod2.POST, EventRequest.reportUrl(), report.toJSON().json, object : AdEventListener3<EventPayload> {
                override fun onSuccess(response: String, url: String, result: EventPayload?) = callback(SendResult.SUCCESS, response, result)

                override fun onFailure(url: String?, code: Int, message: String?) = callback(SendResult.FAILURE, message, null)
            })
    }
}
