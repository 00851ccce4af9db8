/*
 * Converts between one uan_table row and a UANData, using the same seven columns in both
 * directions. Numbers stored as text are parsed back, and fall back to -1.
 */
package p.haeg.adnetworks

import android.content.ContentValues
import android.database.Cursor
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANFailureReason

/** Maps uan_table rows to UANData and back. Written from its caller (UANDataHandler). */
class UANDataConverter : CursorMapper<UANData>() {
    override fun fromCursor(cursor: Cursor?): UANData? {
        // A null or empty cursor gives null. Otherwise it reads the row the cursor is on, which
        // the caller must already have moved to.
        if (cursor == null || cursor.count < 1) return null
        // A null string becomes empty, so findByName and toIntOrNull never get null.
        fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column)).orEmpty()
        return UANData(
            failureReason = UANFailureReason.findByName(text("fr")),
            description = text("desc"),
            presentationAdFormat = text("p_a_f").toIntOrNull() ?: -1,
            adNetworkVersion = text("an_ver"),
            adNetwork = text("an").toIntOrNull() ?: -1,
            quantity = cursor.getInt(cursor.getColumnIndexOrThrow("quantity")),
            timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("ts")),
        )
    }

    override fun toContentValues(item: UANData?): ContentValues = ContentValues().apply {
        // A null item gives empty ContentValues.
        item ?: return@apply
        put("fr", item.failureReason?.toString().orEmpty())
        put("desc", item.description)
        put("p_a_f", item.presentationAdFormat.toString())
        put("an_ver", item.adNetworkVersion)
        put("an", item.adNetwork.toString())
        put("quantity", item.quantity)
        put("ts", item.timestamp)
    }
}
