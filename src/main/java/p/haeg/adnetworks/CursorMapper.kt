package p.haeg.adnetworks

import android.content.ContentValues
import android.database.Cursor

/**
 * Maps one stored row to its model and back.
 */
abstract class CursorMapper<T> {
    abstract fun fromCursor(cursor: Cursor?): T?
    abstract fun toContentValues(item: T?): ContentValues
}
