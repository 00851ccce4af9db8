package com.moloco.sdk.acm

import android.database.Cursor

/** Cursor helpers of the SDK's Room code. */
internal object CursorUtils {
    /** The index of the column [name], throwing when the cursor has none. */
    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = cursor.getColumnIndexOrThrow(name)
}
