/*
 * Turns a batch of abnormal ads into one JSON report. Each non-null ad becomes an object of its
 * fields under short keys. These objects are collected in an "ads" array beside a "type" tag, and
 * the result is returned wrapped in JsonBuilder2.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import org.json.JSONArray
import org.json.JSONObject
import sdk.internal.adnetworks.JsonExportable

/** One batch of abnormal ads as their report sends it. Written from its caller (AbNormalDataSender). */
class AbNormalAdsBatch(private val ads: List<AbNormalAd?>) : JsonExportable {
    override fun toJSON(): JsonBuilder2 {
        val array = JSONArray()
        // Null entries are skipped, so a list of three ads with one null gives two objects, and an
        // empty or all-null list gives an empty array.
        ads.filterNotNull().forEach { ad ->
            array.put(
                JSONObject()
                    .put("pimp", ad.pimp_id).put("imp", ad.imp_id).put("cid", ad.creative_id).put("uid", ad.unit_id)
                    .put("adt", ad.ad_type).put("adf", ad.ad_format).put("adfc", ad.ad_format_class)
                    .put("ab", ad.ad_network).put("anv", ad.ad_network_ver)
                    .put("clicked", ad.clicked).put("closed", ad.closed).put("killed", ad.killed).put("blocked", ad.blocked)
                    .put("blocked_triggers", JSONArray(ad.blocked_triggers.toList())).put("clicks", ad.clicks)
                    .put("cts", JSONArray(ad.clicks_timestamp)).put("duration", ad.video_duration)
                    .put("dt", ad.display_time).put("et", ad.end_time).put("rt", ad.return_time).put("bt", ad.block_time)
                    .put("st", ad.session_seconds).put("nads", ad.number_of_ads_in_session)
                    .put("seen", ad.number_of_seen).put("last_seen", ad.last_seen)
            )
        }
        // The "ads" key is written even when its array is empty, next to the fixed type
        // "abnormal_ads".
        return JsonBuilder2(JSONObject().put("type", "abnormal_ads").put("ads", array))
    }
}
