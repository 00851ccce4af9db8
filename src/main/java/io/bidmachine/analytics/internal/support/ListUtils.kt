/*
 * Helpers for building parameterized SQL fragments and for running a callback over a list in
 * fixed-size chunks inside one SQLite transaction.
 */
package io.bidmachine.analytics.internal.support

import android.database.sqlite.SQLiteDatabase

internal object ListUtils {

    private const val CHUNK_SIZE = 100

    /**
     * Emits one placeholder per item, e.g. three items and column "id" give "id (?,?,?)"; an empty
     * list gives "id ()" and null gives null.
     */
    fun buildColumnList(items: List<Any?>?, columnName: String): String? =
        items?.let { values ->
            val inList = values.joinToString(
                separator = ",",
                transform = { "?" }
            )

            "$columnName ($inList)"
        }

    fun toStringArray(items: List<String>?): Array<String>? = items?.toTypedArray()

    fun runChunkedTransaction(
        items: List<Any?>?,
        database: SQLiteDatabase,
        chunkSize: Int = CHUNK_SIZE,
        block: (List<Any?>?) -> Unit,
    ) {
        // A null list calls block once with null and opens no transaction.
        if (items == null) {
            block(null)
        } else {
            database.beginTransaction()
            // For example, 250 items run as chunks of 100, 100 and 50; if block throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back all the chunks.
            try {
                for (chunk in items.chunked(chunkSize)) {
                    block(chunk)
                }

                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

}
