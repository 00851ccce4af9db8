/*
 * Stores scheduled alarms as one JSON object per id, plus a JSON array of ids under its own key
 * that keeps registration order. all() walks that index and fetches each entry, so an entry whose
 * id is not in the index can still be read by get but is not listed. The methods that touch
 * storage lock one monitor shared by every instance. markDelivered and removeIf call get, put and
 * remove while already holding it, which works because JVM monitors are reentrant.
 */
package com.beltatia.platform.services.notifications

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

/**
 * The persisted schedule book: a SharedPreferences store under its own name.
 */
internal class NotificationsScheduleStore(private val storage: KeyValueStorage) {

    /**
     * Going through the application context means every instance, whatever Context built it, opens
     * the same preferences file.
     */
    constructor(context: Context) : this(
        SharedPreferencesStorage(
            context.applicationContext.getSharedPreferences(
                "com.beltatia.platform.notifications.schedule",
                Context.MODE_PRIVATE,
            ),
        ),
    )

    // One lock shared by every instance of the store.
    private val lock = LOCK

    /** Every recorded schedule, in registration order. */
    fun all(): List<ScheduledAlarm> =
        synchronized(lock) { readIndex().mapNotNull { get(it) } }

    /** Reads one schedule; `null` when it was never recorded or its entry is unreadable. */
    fun get(id: Int): ScheduledAlarm? = synchronized(lock) {
        // A failed read is logged and then treated like an entry that was never recorded.
        val raw = when (val outcome = storage.getString(key(id))) {
            is Outcome.Success -> outcome.value
            is Outcome.Failure -> {
                NotificationsLog.w(
                    "Failed to read the scheduled notification $id: ${outcome.error.message}",
                    outcome.error.cause,
                )
                null
            }
        }
        raw?.let {
            try {
                // Parse errors, a non-object value and missing required fields in decode all throw
                // RuntimeExceptions, so a corrupt entry reads as null instead of failing the
                // caller.
                decode(JsonParser.parseString(it).asJsonObject)
            } catch (error: RuntimeException) {
                NotificationsLog.w("Failed to read the scheduled notification $id.", error)
                null
            }
        }
    }

    /** Records one schedule, creating it or replacing its content and firing time. */
    fun put(alarm: ScheduledAlarm): Outcome<Unit, KeyValueStorageFailure> = synchronized(lock) {
        // The entry is written before the index. If it fails, the index is left untouched. If the
        // index write then fails, get(id) finds the entry but all() does not list it.
        when (val entry = storage.setString(key(alarm.id), encode(alarm))) {
            is Outcome.Failure -> entry
            is Outcome.Success -> {
                val index = readIndex()
                // An existing id keeps its place, so the order follows first registration. With
                // index [3, 7], put(3) leaves [3, 7] and put(9) gives [3, 7, 9].
                if (alarm.id in index) Outcome.Success(Unit) else writeIndex(index + alarm.id)
            }
        }
    }

    /**
     * Forgets one schedule. Returns whether an entry was stored under [id] before the removal.
     */
    fun remove(id: Int): Boolean = synchronized(lock) {
        val index = readIndex()
        // Presence is checked before deletion and reflects the entry only. An id listed in the
        // index without an entry returns false but is still dropped from the index.
        val removed = storage.hasKey(key(id))
        val deleted = storage.deleteKey(key(id))
        // A delete failure is only logged, and the index update still runs, so the id can leave
        // the index while its entry stays.
        if (deleted is Outcome.Failure) {
            NotificationsLog.e("Failed to remove the scheduled notification $id: ${deleted.error.message}", deleted.error.cause)
        }
        if (id in index) {
            val written = writeIndex(index - id)
            if (written is Outcome.Failure) {
                NotificationsLog.e("Failed to update the scheduled notification index: ${written.error.message}", written.error.cause)
            }
        }
        // Reports presence before removal, even when the delete itself failed.
        removed
    }

    /** Marks one schedule as delivered. */
    fun markDelivered(id: Int) {
        synchronized(lock) {
            // A missing or unreadable entry leaves nothing to mark. The non-local return exits the
            // synchronized block and releases the lock.
            val alarm = get(id) ?: return
            // The whole entry is rewritten. The id keeps its index position, or is appended if the
            // index had lost it.
            val outcome = put(alarm.copy(delivered = true))
            if (outcome is Outcome.Failure) {
                NotificationsLog.e("Failed to mark notification $id as delivered: ${outcome.error.message}", outcome.error.cause)
            }
        }
    }

    /** Forgets one schedule only when [predicate] accepts its current state. */
    fun removeIf(id: Int, predicate: (ScheduledAlarm) -> Boolean): Boolean =
        synchronized(lock) { get(id)?.let(predicate) == true && remove(id) }

    /** The ids of schedules that have not been delivered yet. */
    fun pendingIds(): Set<Int> = all().asSequence().filterNot { it.delivered }.map { it.id }.toSet()

    /**
     * A missing index reads as empty. So does any failure, because the getString failure branch
     * yields null.
     */
    private fun readIndex(): List<Int> {
        val raw = when (val outcome = storage.getString(INDEX_KEY)) {
            is Outcome.Success -> outcome.value
            is Outcome.Failure -> {
                NotificationsLog.w(
                    "Failed to read the scheduled notification index: ${outcome.error.message}",
                    outcome.error.cause,
                )
                null
            }
        } ?: return emptyList()
        return try {
            // One element that is not a number makes the whole index read as empty.
            JsonParser.parseString(raw).asJsonArray.map { it.asInt }
        } catch (error: RuntimeException) {
            NotificationsLog.w("Failed to read the scheduled notification index.", error)
            emptyList()
        }
    }

    private fun writeIndex(ids: List<Int>): Outcome<Unit, KeyValueStorageFailure> {
        val array = JsonArray().apply { ids.forEach { add(it) } }
        return storage.setString(INDEX_KEY, array.toString())
    }

    private companion object {
        const val INDEX_KEY = "ids"
        const val ENTRY_PREFIX = "notification_"

        /**
         * Held in the companion, so instances built over different storage still serialize on the
         * same monitor.
         */
        val LOCK = Any()

        /**
         * For example, id 42 maps to "notification_42".
         */
        fun key(id: Int): String = "$ENTRY_PREFIX$id"

        /**
         * For a null value, Gson's addProperty writes JSON null, which string() in decode reads
         * back as null.
         */
        fun encode(alarm: ScheduledAlarm): String = JsonObject().apply {
            addProperty("id", alarm.id)
            addProperty("channelId", alarm.channelId)
            addProperty("title", alarm.title)
            addProperty("text", alarm.text)
            addProperty("smallIcon", alarm.smallIcon)
            addProperty("largeIcon", alarm.largeIcon)
            addProperty("color", alarm.color)
            addProperty("style", alarm.style)
            addProperty("bigPicture", alarm.bigPicture)
            addProperty("bigSummaryText", alarm.bigSummaryText)
            addProperty("fireTimeMillis", alarm.fireTimeMillis)
            addProperty("intentData", alarm.intentData)
            add("delivered", JsonPrimitive(alarm.delivered))
        }.toString()

        /**
         * id, color, style and fireTimeMillis are required, and a missing one throws, which get
         * catches. Missing text fields become empty strings, and a missing delivered flag reads as
         * false, which makes the alarm pending.
         */
        fun decode(entry: JsonObject): ScheduledAlarm = ScheduledAlarm(
            id = entry["id"].asInt,
            channelId = entry.string("channelId"),
            title = entry.string("title").orEmpty(),
            text = entry.string("text").orEmpty(),
            smallIcon = entry.string("smallIcon").orEmpty(),
            largeIcon = entry.string("largeIcon"),
            color = entry["color"].asInt,
            style = entry["style"].asInt,
            bigPicture = entry.string("bigPicture"),
            bigSummaryText = entry.string("bigSummaryText"),
            fireTimeMillis = entry["fireTimeMillis"].asLong,
            intentData = entry.string("intentData").orEmpty(),
            delivered = entry["delivered"]?.asBoolean ?: false,
        )

        /**
         * Returns null both when the key is absent and when it holds JSON null.
         */
        fun JsonObject.string(name: String): String? =
            get(name)?.takeUnless { it is JsonNull }?.asString
    }
}
