/*
 * Sends analytics events for a LogCategory through AdLoadScheduler, gated by a per-category rate
 * from the remote "rates" config. The report overloads fill in a null storage key and an empty
 * AdRequestParams, and reportEvent builds the request from them. When a send succeeds,
 * ReportSentCallback calls back into onReportSent, which moves the string stored under the key to
 * key + "_last". When the rate check refuses an event, the same move happens at once and nothing
 * is sent.
 */
package p.haeg.adnetworks

import android.text.TextUtils
import java.util.Locale

internal object AnalyticsReporter2 {

    @JvmStatic
    fun report(event: LogCategory, data: String?) {
        reportEvent(null, event, event.name, data, AdRequestParams("", null))
    }

    @JvmStatic
    fun report(event: LogCategory, data: String?, adRequestParams: AdRequestParams) {
        reportEvent(null, event, event.name, data, adRequestParams)
    }

    @JvmStatic
    fun report(event: LogCategory, eventName: String, data: String?) {
        reportEvent(null, event, eventName, data, AdRequestParams("", null))
    }

    fun reportEvent(
        persistentDataFile: String?,
        event: LogCategory,
        eventName: String?,
        data: String?,
        requestParams: AdRequestParams
    ) {
        // A refused event still runs the storage move, so stored data is rotated even though no
        // request goes out.
        if (!isRateAllowed(event)) {
            persistLastEvent(persistentDataFile)
            return
        }
        try {
            val reqBuilder = requestParams.copy()
            // An empty or null name or data leaves whatever the copied params already hold.
            if (!TextUtils.isEmpty(eventName)) {
                reqBuilder.setEventName(eventName)
            }
            reqBuilder.setCategory(event)
            if (!TextUtils.isEmpty(data)) {
                reqBuilder.setData(data)
            }
            val request = EventRequest(
                reqBuilder,
                EventPayload::class.java,
                ReportSentCallback(persistentDataFile)
            )
            AdLoadScheduler.getInstance().sendRequest(request)
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }
    }

    @JvmStatic
    fun onReportSent(
        persistentDataFile: String?,
        event: SendResult?,
        message: String?,
        data: EventPayload?
    ) {
        // A failed send leaves the stored string under the key untouched.
        if (event == SendResult.SUCCESS && !TextUtils.isEmpty(persistentDataFile)) {
            persistLastEvent(persistentDataFile)
        }
    }

    fun isRateAllowed(event: LogCategory): Boolean {
        val rates = AdSdkCore.getRemoteConfig().getJsonObject("rates")
        // An empty "rates" object allows every category. Otherwise the rate is the value under the
        // lowercased category name, else "default", else 1.0. For example, with only "default":
        // 0.5 present, any category passes 0.5.
        return if (rates.length() < 1) {
            true
        } else {
            ClassAvailability.check(
                rates.optDouble(
                    event.name.lowercase(Locale.US),
                    rates.optDouble(
                        "default",
                        1.0
                    )
                )
            )
        }
    }

    private fun persistLastEvent(persistentDataFile: String?) {
        if (!persistentDataFile.isNullOrEmpty()) {
            // The current value is read before remove() runs, so the async write still gets the
            // old string.
            LocalStore.getInstance().putStringAsync(
                persistentDataFile + "_last",
                LocalStore.getInstance().getString(persistentDataFile, "")
            )
            LocalStore.getInstance()
                .putLong(persistentDataFile + "_last_time", System.currentTimeMillis())
            LocalStore.getInstance().remove(persistentDataFile)
        }
    }
}
