/*
 * Forwards each send result, with the stored key given at construction, to
 * AnalyticsReporter2.onReportSent.
 */
package p.haeg.adnetworks

class ReportSentCallback(val persistentDataFile: String?) :
    ResponseCallback<EventPayload> {
    override fun onResult(
        event: SendResult,
        message: String?,
        data: EventPayload?
    ) {
        AnalyticsReporter2.onReportSent(persistentDataFile, event, message, data)
    }

}
