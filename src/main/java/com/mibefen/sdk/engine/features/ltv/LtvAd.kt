/*
 * Holds one ad's lifetime-value record and turns it to and from JSON under the same keys as the
 * field names. toJSON writes every field, with blocked_triggers as a JSON array of ints, and
 * fromJson reads those keys back, filling in the constructor's defaults for any key that is
 * absent, so a record survives the round trip.
 */
package com.mibefen.sdk.engine.features.ltv

import org.json.JSONArray
import org.json.JSONObject
import p.haeg.adnetworks.JsonBuilder2
import sdk.internal.adnetworks.JsonExportable

/**
 * The record of one ad's life that the lifetime-value report sends: its ids, networks, revenue and
 * the times it was loaded, shown and closed. In every time, -1 means not yet. Written from its
 * callers (LtvAdFlow, LtvTracker).
 */
data class LtvAd(
    val sdk_launch_id: String,
    var imp_id: String = "",
    var creative_id: String? = null,
    var padf: Int? = null,
    var mediation: Int = -1,
    var mediation_ver: String? = null,
    var ad_network: Int = -1,
    var ad_network_ver: String? = null,
    var revenue: Double = 0.0,
    var precision: String? = null,
    var ad_clicks: Int = 0,
    var ad_loaded_ts: Long = -1,
    var ad_display_ts: Long = -1,
    var ad_close_ts: Long = -1,
    var blocked_triggers: Set<Int> = emptySet(),
    var filtered: Boolean = false,
) : JsonExportable {
    /**
     * org.json's put drops the key when the value is null, so a null creative_id, padf,
     * mediation_ver, ad_network_ver or precision is left out of the object rather than written as
     * null.
     */
    override fun toJSON(): JsonBuilder2 = JsonBuilder2(
        JSONObject()
            .put("sdk_launch_id", sdk_launch_id)
            .put("imp_id", imp_id)
            .put("creative_id", creative_id)
            .put("padf", padf)
            .put("mediation", mediation)
            .put("mediation_ver", mediation_ver)
            .put("ad_network", ad_network)
            .put("ad_network_ver", ad_network_ver)
            .put("revenue", revenue)
            .put("precision", precision)
            .put("ad_clicks", ad_clicks)
            .put("ad_loaded_ts", ad_loaded_ts)
            .put("ad_display_ts", ad_display_ts)
            .put("ad_close_ts", ad_close_ts)
            .put("blocked_triggers", JSONArray(blocked_triggers.toList()))
            .put("filtered", filtered)
    )

    companion object {
        // Because null fields are written as absent keys, the nullable ones are read only when
        // has() finds the key, and stay null otherwise. The rest fall back to their defaults: -1
        // for mediation, ad_network and the three times, 0.0 revenue, 0 clicks, false filtered,
        // and an empty string for the two ids. For example, {"ad_display_ts": 5} gives
        // ad_loaded_ts -1 and ad_display_ts 5. In blocked_triggers, optInt turns an entry that is
        // not a number into 0, and the set merges repeated entries.
        fun fromJson(json: JSONObject): LtvAd = LtvAd(
            sdk_launch_id = json.optString("sdk_launch_id"),
            imp_id = json.optString("imp_id"),
            creative_id = json.optString("creative_id").takeIf { json.has("creative_id") },
            padf = if (json.has("padf")) json.optInt("padf") else null,
            mediation = json.optInt("mediation", -1),
            mediation_ver = json.optString("mediation_ver").takeIf { json.has("mediation_ver") },
            ad_network = json.optInt("ad_network", -1),
            ad_network_ver = json.optString("ad_network_ver").takeIf { json.has("ad_network_ver") },
            revenue = json.optDouble("revenue", 0.0),
            precision = json.optString("precision").takeIf { json.has("precision") },
            ad_clicks = json.optInt("ad_clicks"),
            ad_loaded_ts = json.optLong("ad_loaded_ts", -1),
            ad_display_ts = json.optLong("ad_display_ts", -1),
            ad_close_ts = json.optLong("ad_close_ts", -1),
            blocked_triggers = json.optJSONArray("blocked_triggers")?.let { array -> (0 until array.length()).map { array.optInt(it) }.toSet() }.orEmpty(),
            filtered = json.optBoolean("filtered"),
        )
    }
}
