/*
 * Stores at most one pending InterruptedView as JSON under a single preferences key; save
 * overwrites it, load decodes it, and clear removes it.
 */
package adsmanager.core.internal

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Persists the pending interrupted view to SharedPreferences using synchronous commit-based writes.
 */
internal class SharedPreferencesInterruptedViewStore(context: Context) : InterruptedViewStore {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun save(view: InterruptedView) {
        // Encoding runs before the edit is committed, so a value that fails to serialize leaves
        // the previous entry in place.
        prefs.edit().putString(KEY_PENDING, json.encodeToString(view)).commit()
    }

    override fun load(): InterruptedView? {
        val stored = prefs.getString(KEY_PENDING, null) ?: return null
        return try {
            json.decodeFromString<InterruptedView>(stored)
        } catch (_: SerializationException) {
            null
        }
    }

    override fun clear() {
        prefs.edit().remove(KEY_PENDING).commit()
    }

    companion object {
        private const val PREFS_NAME = "wild_ads_interrupted_view"
        private const val KEY_PENDING = "pending_view"

        private val json =
            Json {
                // Stored entries with extra fields still decode, instead of taking the null path
                // in load.
                ignoreUnknownKeys = true
            }
    }
}
