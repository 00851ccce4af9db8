package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import org.json.JSONObject

/**
 * What a report tells of the ad it is about (its unit id and network) and of the event: category,
 * name and data. Written from its callers.
 */
data class AdRequestParams(val adUnitId: String, val adSdk: AdSdk?) {
    private var eventName: String? = null
    private var category: LogCategory? = null
    private var data: String? = null

    fun setEventName(name: String?) {
        eventName = name
    }

    fun setCategory(category: LogCategory) {
        this.category = category
    }

    fun setData(data: String?) {
        this.data = data
    }

    fun toJson(): JSONObject = JSONObject()
        .put("sessionId", SdkSession.sessionUuid.toString())
        .put("sdkVersion", SDK_VERSION)
        .put("app", SdkSession.packageName)
        .put("unitId", adUnitId)
        .put("adNetwork", (adSdk ?: AdSdk.NONE).name.lowercase())
        .put("category", category?.name?.lowercase())
        .put("eventName", eventName)
        .put("data", data)

    companion object {
        const val SDK_VERSION = "2.41.0"
    }
}
