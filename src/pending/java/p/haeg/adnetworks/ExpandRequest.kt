/*
 * POSTs an MRAID banner expand event to the report endpoint from the blocking config. The body
 * carries the expand URL, whether the mediation layer reported a click, and the ad's own
 * isUserInitiated flag. Results go through the inherited callback listener, and the request never
 * retries.
 */
package p.haeg.adnetworks

import org.json.JSONObject

internal class ExpandRequest<T>(
    params: AdRequestParams,
    val expandData: JSONObject,
    private val userClicked: Boolean
) : CallbackRequest<T>(params) {
    override fun getResponseClass(): Class<T>? {
        return this.clazz
    }

    override fun createRequest(): NetworkRequest2<T> {
        return NetworkRequest2(HttpMethod2.POST, buildUrl(), buildPayload(), createListener())
    }

    override fun getResponseHandler(): ((NetworkResponse2) -> Unit)? {
        return null
    }

    private fun buildPayload() = runSafely {
        val eventValue = JSONObject().apply {
            put("url", expandData.optString("expand_url"))
            put("mediationReportedClick", userClicked)
            put(
                "jsReportedClick",
                try {
                    // toBoolean is true only for "true" in any letter case, so any other text
                    // gives false, and a missing args object also gives false.
                    expandData.optJSONObject("args")?.optString("isUserInitiated")?.toBoolean()
                        ?: false
                } catch (th: Exception) {
                    ErrorLogger.log(th)
                    false
                }
            )
        }
        // The event body is built with impression and moat set and dts unset, then gains the event
        // value and the event type id.
        return@runSafely params.createEventBody(impression = true, dts = false, moat = true).apply {
            put("eventValue", eventValue)
            put("eventType", EventType2.MRAID_BANNER_EXPAND_BLOCKING.id)
        }
    }

    private fun buildUrl(): String {
        // Joins "https:" with apiUrl, which is expected to begin with "//", and the endpoint; each
        // part falls back to its default when its key is absent.
        return "https:" + RemoteConfig.blockingConfig().getString("apiUrl", "//gw.adsdk.example/api/") + RemoteConfig.blockingConfig()
            .getString("reportEndpoint", "report")
    }

    override fun shouldRetry(): Boolean {
        return false
    }
}
