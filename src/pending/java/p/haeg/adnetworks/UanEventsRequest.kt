/*
 * Builds the request body that reports not-monitored ad events, each serialized into a JSON array,
 * together with the current and previous session ids. After reading the stored previous id, the
 * current id is saved in its place, so each request points back to the session of the one before.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.features.uan.UANData
import org.json.JSONArray
import org.json.JSONObject

class UanEventsRequest<T>(private val uanEvents: List<UANData>)
    : UanRequestBase<T>() {

    override fun buildRequest(): JsonBuilder2 {
        val notMonitoredAdsArray = JSONArray()

        for(uanEvent in uanEvents) {
            notMonitoredAdsArray.put(uanEvent.serialize())
        }

        val pimp = SdkSession.sessionUuid

        // On the first request nothing is stored yet, and org.json removes a key put with null, so
        // prevPimp is absent.
        val prevPimp = LocalStore.getInstance().getString(PREV_PIMP_KEY, null)

        val uanReqData = JSONObject().also {
            it.put(PREV_PIMP_DATA_KEY, prevPimp)
            it.put(NOT_MONITORED_ADS_DATA_KEY, notMonitoredAdsArray)
        }

        val jsonBuilder = AdRequestParamBuilder(null, null)
            .build(false, false, false, FORMAT_TYPE_VALUE, uanReqData)
            .also { it.put(PIMP_DATA_KEY, pimp) }

        // The current session id is sent as the previous one with the next request
        LocalStore.getInstance().putStringAsync(PREV_PIMP_KEY, pimp.toString())

        return jsonBuilder
    }

    override fun getBaseUrl(): String {
        return "https:${RemoteConfig.settings.getString(
            "apiUrl",
            "//api-gateway.example/api/")
        }${RemoteConfig.settings.getString("sdkUanEndpoint", "v1/sdkuan")
        }"
    }

    companion object {

        const val PREV_PIMP_KEY = "prev_pimp"

        const val PREV_PIMP_DATA_KEY = "prevPimp"
        const val NOT_MONITORED_ADS_DATA_KEY = "notMonitoredAds"
        const val PIMP_DATA_KEY = "pimp"

        const val FORMAT_TYPE_VALUE = "json"
    }
}
