/*
 * Counts and drains failure events in the local "uan_table". createOrUpdateUAN reads the newest
 * quantity stored for a five-column key, adds one and writes the row. fetchAllUANEvents returns
 * rows sorted by ts ascending, and removeUANEvents deletes using the first and last ts of such a
 * list. All database work runs on Dispatchers.IO.
 */
package com.mibefen.sdk.engine.features.uan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import p.haeg.adnetworks.LocalStore
import p.haeg.adnetworks.UANDataConverter
import p.haeg.banner.DbQuery

internal object UANDataHandler {

    /**
     * Created on first use and shared by every query here to map between UANData and rows.
     */
    private val dataConvertorUAN by lazy { UANDataConverter() }
    /**
     * Columns and arguments are paired by position, so this order must match
     * primaryKeySelectionArgs.
     */
    private val compositePrimaryKey =
        arrayOf("fr", "desc", "p_a_f", "an_ver", "an")

    /**
     * Uses a composite key of failure reason + description + presentation ad format + ad network version + ad network
     * to insert new or update existing UAN db row.
     * On conflict, increments quantity column by 1.
     * @param uan [UANData] instance of failed UAN.
     */
    suspend fun createOrUpdateUAN(uan: UANData) {
        withContext(Dispatchers.IO) {
            val existingQuantity = getExistingQuantity(uan)
            // A key seen for the first time has no row, so it gets quantity 1; a key whose newest
            // row holds 3 is written with 4.
            val newQuantity = existingQuantity + 1
            val dataWithUpdatedQuantity = uan.copy(quantity = newQuantity)
            DbQuery(
                table = "uan_table",
                columns = compositePrimaryKey,
                selectionArgs = primaryKeySelectionArgs(dataWithUpdatedQuantity),
                values = dataConvertorUAN.toContentValues(dataWithUpdatedQuantity)
            ).let {
                LocalStore.getHelper().insert(it)
            }
        }
    }

    suspend fun fetchAllUANEvents(): List<UANData> {
        return withContext(Dispatchers.IO) {
            // Every row with a non-zero timestamp, oldest first
            DbQuery(
                table = "uan_table",
                columns = arrayOf("ts"),
                selectionArgs = arrayOf("0"),
                operator = DbQuery.Operator.NOT_EQUAL,
                order = DbQuery.SortOrder.ASCENDING,
                field = "ts",
                limit = null
            ).let {
                LocalStore.getHelper().queryList(it, dataConvertorUAN)
            }
        }
    }

    suspend fun removeUANEvents(events: List<UANData>) {
        withContext(Dispatchers.IO) {
            // Returns early because first() and last() throw on an empty list.
            if (events.isEmpty()) return@withContext
            // Only the two ends are read, so the list must be in the ascending ts order that
            // fetchAllUANEvents returns.
            val oldestTimestamp = events.first().timestamp
            val newestTimestamp = events.last().timestamp
            DbQuery(
                table = "uan_table",
                columns = arrayOf("ts", "ts"),
                selectionArgs = arrayOf(
                    oldestTimestamp.toString(), newestTimestamp.toString()
                )
            ).let { LocalStore.getHelper().delete(it) }
        }
    }

    /**
     * Takes the newest row by ts that matches all five key values, or 0 when none matches.
     */
    private fun getExistingQuantity(uanData: UANData): Int {
        return DbQuery(
            table = "uan_table",
            columns = compositePrimaryKey,
            selectionArgs = primaryKeySelectionArgs(uanData),
            operator = DbQuery.Operator.EQUAL,
            order = DbQuery.SortOrder.DESCENDING,
            field = "ts",
            limit = 1
        ).let { query ->
            LocalStore.getHelper().queryOne(query, dataConvertorUAN)?.quantity
        } ?: 0
    }

    /**
     * A null failureReason still yields an entry through orEmpty, so the array always has five
     * values.
     */
    private fun primaryKeySelectionArgs(uanData: UANData): Array<String> {
        return arrayOf(
            uanData.failureReason?.toString().orEmpty(),
            uanData.description,
            uanData.presentationAdFormat.toString(),
            uanData.adNetworkVersion,
            uanData.adNetwork.toString()
        )
    }
}
