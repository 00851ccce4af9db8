package p.haeg.adnetworks

import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData
import org.json.JSONObject
import sdk.internal.adnetworks.JsonExportable

/** The lifetime-value report: the session's foreground time and the stored ad records. Written from its callers. */
class LtvRequest(private val data: LtvMetaData, private val ads: List<LtvAd>) : JsonExportable {
    override fun toJSON(): JsonBuilder2 = JsonBuilder2(
        JSONObject()
            .put("type", "ltv")
            .put("duration", data.duration)
            .put("start_session", data.start_session)
            .put("end_session", data.end_session)
            .put("threshold_time", data.threshold_time)
            .put("ads", JsonBuilder2.toJsonArray(ads))
    )
}
