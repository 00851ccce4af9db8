/*
 * Converts between one abnormal_agg_table row and an AggAbNormalAd, reading and writing the same
 * nine columns. numberOfAds is stored in the column named ads.
 */
package p.haeg.banner

import android.content.ContentValues
import android.database.Cursor
import com.mibefen.sdk.engine.features.abnormalads.AggAbNormalAd
import p.haeg.adnetworks.CursorMapper

/** Maps abnormal_agg_table rows to their groups and back. Written from its caller (AbNormalAdStore). */
class AggAbNormalAdMapper : CursorMapper<AggAbNormalAd>() {
    override fun fromCursor(cursor: Cursor?): AggAbNormalAd? {
        // A null cursor or one with no rows gives null. Otherwise fields come from the cursor's
        // current row, and getColumnIndexOrThrow throws if a column is missing.
        if (cursor == null || cursor.count < 1) return null
        return AggAbNormalAd().apply {
            // Unlike UANDataConverter, no orEmpty is applied, so a NULL text column stays null
            // here.
            gUuid = cursor.getString(cursor.getColumnIndexOrThrow("guuid"))
            cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"))
            uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"))
            adt = cursor.getInt(cursor.getColumnIndexOrThrow("adt"))
            adf = cursor.getInt(cursor.getColumnIndexOrThrow("adf"))
            adfc = cursor.getInt(cursor.getColumnIndexOrThrow("adfc"))
            numberOfAds = cursor.getInt(cursor.getColumnIndexOrThrow("ads"))
            lastSeen = cursor.getLong(cursor.getColumnIndexOrThrow("last_seen"))
            previousSeen = cursor.getLong(cursor.getColumnIndexOrThrow("previous_seen"))
        }
    }

    override fun toContentValues(item: AggAbNormalAd?): ContentValues = ContentValues().apply {
        // A null item gives empty ContentValues rather than an exception.
        item ?: return@apply
        put("guuid", item.gUuid)
        put("cid", item.cid)
        put("uid", item.uid)
        put("adt", item.adt)
        put("adf", item.adf)
        put("adfc", item.adfc)
        put("ads", item.numberOfAds)
        put("last_seen", item.lastSeen)
        put("previous_seen", item.previousSeen)
    }
}
