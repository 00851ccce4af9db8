package com.singular.sdk.internal

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intKey
import androidx.datastore.preferences.core.longKey
import androidx.datastore.preferences.core.stringKey
import androidx.datastore.preferences.preferencesDataStoreFile
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

/**
 * In-memory cached facade over a per-name Jetpack Preferences DataStore, which migrates the
 * `SharedPreferences` file of the same name on first access. Reads are served from the
 * in-memory cache; writes update the cache immediately and are persisted asynchronously.
 *
 * Four primitives are supported:
 *  - [getString]
 *  - [getLong]
 *  - [getInt]
 *  - [getBoolean]
 *
 * If the DataStore cannot be read, the cache is seeded from the legacy `SharedPreferences`
 * and all subsequent writes and removals go to `SharedPreferences` instead.
 */
internal class SingularDataStore private constructor(
    context: Context,
    private val name: String,
) {
    // applicationContext avoids pinning an Activity (which SingularDataStore may otherwise
    // outlive).
    private val appContext = context.applicationContext

    private val logger = SingularLog.getLogger("SingularDataStore")

    // SupervisorJob so a single failing child does not cancel its siblings.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // `limitedParallelism(1)` on Dispatchers.IO serializes DataStore writes for this instance.
    @OptIn(ExperimentalCoroutinesApi::class)
    private val writeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    @Volatile
    private var cache: Preferences? = null

    // Set when the initial load falls back to SharedPreferences; writes then go there too.
    @Volatile
    private
    var usingLegacyPrefs = false

    private val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        migrations = listOf(SharedPreferencesMigration(appContext, name)),
        scope = scope,
        produceFile = { appContext.preferencesDataStoreFile(name) },
    )

    /**
     * Seed the cache with the current DataStore contents, blocking the current thread.
     *
     * Falls back to the legacy `SharedPreferences` if the DataStore cannot be read.
     */
    private fun loadInitialSnapshot(): Preferences {
        return try {
            // This blocks the calling thread until the first emission, which includes running the
            // SharedPreferences migration. preload moves that wait off the caller.
            val preferences = runBlocking(EmptyCoroutineContext) {
                dataStore.data.first()
            }
            usingLegacyPrefs = false
            preferences
        } catch (t: Throwable) {
            logger.error(
                "SingularDataStore init failed for '$name'; falling back to SharedPreferences",
                t,
            )
            // This is set under the lock in loadedCache before the cache is published, so any
            // write that sees the cache also sees which backend was chosen.
            usingLegacyPrefs = true
            readLegacyPreferences(name)
        }
    }

    // Loads the cache once; later calls return the cached snapshot.
    private fun loadedCache(): Preferences {
        cache?.let { return it }

        // Double-checked: the volatile read above skips the lock once loaded, and the second check
        // here stops two threads from both running the blocking load.
        synchronized(this) {
            var snapshot = cache
            if (snapshot == null) {
                snapshot = loadInitialSnapshot()
                cache = snapshot
            }
            return snapshot
        }
    }

    private fun readLegacyPreferences(name: String): Preferences =
        try {
            val legacyPreferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            val mutablePreferences = emptyPreferences().toMutablePreferences()
            legacyPreferences.all.forEach { (k, v) ->
                when (v) {
                    is String -> mutablePreferences[stringKey(k)] = v
                    is Long -> mutablePreferences[longKey(k)] = v
                    is Int -> mutablePreferences[intKey(k)] = v
                    is Boolean -> mutablePreferences[booleanKey(k)] = v
                    // Float and Set<String> values are dropped
                    else -> Unit
                }
            }
            mutablePreferences
        } catch (t: Throwable) {
            logger.error("Reading legacy SharedPreferences failed for '$name'", t)
            // An unreadable legacy file yields an empty cache rather than an exception, so getters
            // then return their defaults.
            emptyPreferences()
        }

    private fun removeLegacyPreferences(keys: List<String>) {
        try {
            val legacyPreferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            legacyPreferences.edit().apply {
                keys.forEach { remove(it) }
            }.apply()
        } catch (t: Throwable) {
            logger.error("SharedPreferences remove failed for '$name'", t)
        }
    }
    private fun <T> write(key: Preferences.Key<T>, value: T) {
        synchronized(this) {
            val mutable = loadedCache().toMutablePreferences()
            mutable[key] = value
            cache = mutable
            // In legacy mode the value goes to SharedPreferences via apply(), and the DataStore
            // edit below is skipped.
            if (usingLegacyPrefs) {
                writeLegacyPreference(key.name, value)
                return
            }
            // Launching while still holding the lock queues DataStore edits in the same order as
            // the cache updates, and the single-threaded write scope applies them one at a time. A
            // failed edit is only logged, so the cache can hold a value that never reached disk.
            writeScope.launch {
                try {
                    dataStore.edit { it[key] = value }
                } catch (t: Throwable) {
                    logger.error("DataStore write failed", t)
                }
            }
        }
    }

    private fun <T> writeLegacyPreference(key: String, value: T) {
        try {
            val legacyPreferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            legacyPreferences.edit().apply {
                when (value) {
                    is String -> putString(key, value)
                    is Long -> putLong(key, value)
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                    else -> Unit
                }
            }.apply()
        } catch (t: Throwable) {
            logger.error("SharedPreferences write failed for '$name'", t)
        }
    }

    /**
     * True for a key of any type with this name.
     */
    fun contains(key: String): Boolean = loadedCache().asMap().keys.any { it.name == key }

    fun getBoolean(key: String, default: Boolean): Boolean = loadedCache()[booleanKey(key)] ?: default

    fun getInt(key: String, default: Int): Int = loadedCache()[intKey(key)] ?: default

    fun getLong(key: String, default: Long): Long = loadedCache()[longKey(key)] ?: default

    fun getString(key: String, default: String?): String? = loadedCache()[stringKey(key)] ?: default

    fun preload() {
        // This warms the cache on the IO scope so the first getter need not block. Failures are
        // only logged.
        scope.launch {
            try {
                loadedCache()
            } catch (t: Throwable) {
                logger.error("SingularDataStore preload failed for '$name'", t)
            }
        }
    }

    fun putBoolean(key: String, value: Boolean) = write(booleanKey(key), value)

    fun putInt(key: String, value: Int) = write(intKey(key), value)

    fun putLong(key: String, value: Long) = write(longKey(key), value)

    fun putString(key: String, value: String) = write(stringKey(key), value)

    fun remove(key: String) {
        synchronized(this) {
            // This matches by name only, so a name stored under several types is removed for all
            // of them. When nothing matches, there is no cache copy and nothing is persisted.
            val matchingKeys = loadedCache().asMap().keys.filter { it.name == key }
            if (matchingKeys.isEmpty()) return
            val mutable = loadedCache().toMutablePreferences()
            matchingKeys.forEach { mutable.remove(it) }
            cache = mutable
            // Persist the removal to whichever backend is active.
            if (usingLegacyPrefs) {
                removeLegacyPreferences(matchingKeys.map { it.name })
            } else {
                writeScope.launch {
                    try {
                        dataStore.edit { prefs ->
                            matchingKeys.forEach(prefs::remove)
                        }
                    } catch (t: Throwable) {
                        logger.error("DataStore remove failed", t)
                    }
                }
            }
        }
    }

    companion object {
        private val instances = ConcurrentHashMap<String, SingularDataStore>()

        @JvmStatic
        fun get(context: Context, name: String): SingularDataStore {
            // Lock-free fast path. The second lookup under the lock keeps one instance per name,
            // as DataStore allows only one active instance per file. A context passed after the
            // first call for a name is ignored.
            instances[name]?.let { return it }
            // Double-checked so each name gets exactly one instance.
            synchronized(instances) {
                instances[name]?.let { return it }
                val created = SingularDataStore(context, name)
                instances[name] = created
                return created
            }
        }
    }
}
