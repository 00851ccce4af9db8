/*
 * Persists the last-known eCPM per ad type in a cached slot and a shown slot, plus one shown slot
 * for any type, in a private preferences file. Every save writes the Double as text and every load
 * parses it back, so the public pairs differ only by key.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdType
import android.content.Context
import android.content.SharedPreferences

/**
 * [LastSessionEcpmStore] backed by `SharedPreferences`. Values are stored as strings
 * under per-ad-type keys; an absent or unparsable key resolves to `null`.
 */
internal class SharedPreferencesLastSessionEcpmStore(
    context: Context,
) : LastSessionEcpmStore {

    /**
     * Taken from the application context, so the passed Context itself is never kept.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun saveCached(adType: AdType, ecpm: Double) =
        write(CACHED_PREFIX + adType.stringValue, ecpm)

    override fun loadCached(adType: AdType): Double? =
        read(CACHED_PREFIX + adType.stringValue)

    override fun saveShown(adType: AdType, ecpm: Double) =
        write(SHOWN_PREFIX + adType.stringValue, ecpm)

    override fun loadShown(adType: AdType): Double? =
        read(SHOWN_PREFIX + adType.stringValue)

    override fun saveShownAnyType(ecpm: Double) =
        write(SHOWN_ANY_TYPE_KEY, ecpm)

    override fun loadShownAnyType(): Double? =
        read(SHOWN_ANY_TYPE_KEY)

    /**
     * Yields null both for a key never written and for text that fails to parse.
     */
    private fun read(key: String): Double? =
        prefs.getString(key, null)?.toDoubleOrNull()

    private fun write(key: String, ecpm: Double) {
        prefs.edit().putString(key, ecpm.toString()).apply()
    }

    companion object {
        private const val PREFS_NAME = "wild_ads_last_session_ecpm"
        private const val CACHED_PREFIX = "cached_"
        private const val SHOWN_PREFIX = "shown_"
        /**
         * It starts with the shown_ prefix, so an AdType whose stringValue is any_type would share
         * this key.
         */
        private const val SHOWN_ANY_TYPE_KEY = "shown_any_type"
    }
}
