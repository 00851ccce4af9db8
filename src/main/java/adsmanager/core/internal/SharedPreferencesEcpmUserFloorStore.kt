/*
 * Keeps a history of doubles for each ad type in private SharedPreferences, stored as one
 * comma-joined string under a key built from the ad type's stringValue.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdType
import android.content.Context
import android.content.SharedPreferences

internal class SharedPreferencesEcpmUserFloorStore(context: Context) : EcpmUserFloorStore {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun load(adType: AdType): List<Double> {
        val stored = prefs.getString(key(adType), null) ?: return emptyList()
        return stored
            .split(SEPARATOR)
            .mapNotNull { value -> value.toDoubleOrNull() }
    }

    override fun save(adType: AdType, history: List<Double>) {
        // apply writes asynchronously, and each save replaces the whole list for that ad type.
        prefs.edit().putString(key(adType), history.joinToString(SEPARATOR)).apply()
    }

    private fun key(adType: AdType): String = "$KEY_PREFIX${adType.stringValue}"

    companion object {
        private const val PREFS_NAME = "wild_ads_ecpm_user_floor"
        private const val KEY_PREFIX = "history_"
        private const val SEPARATOR = ","
    }
}
