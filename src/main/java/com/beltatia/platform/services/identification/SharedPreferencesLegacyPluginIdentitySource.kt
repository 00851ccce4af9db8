/*
 * Reads the legacy plugin's first and current install JSON from the app's default shared
 * preferences. A missing key or a non-string value yields null.
 */
package com.beltatia.platform.services.identification

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** Reads the two install records persisted by the legacy identification plugin from the default shared preferences. */
internal class SharedPreferencesLegacyPluginIdentitySource(
    private val context: Context
) : LegacyPluginIdentitySource {

    private fun preferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun firstInstallJson(): String? = read(FIRST_INSTALL_KEY)

    override fun currentInstallJson(): String? = read(CURRENT_INSTALL_KEY)

    override fun clear() {
        // Both keys are removed in a single edit; apply updates memory at once and writes to disk
        // asynchronously.
        preferences().edit()
            .remove(FIRST_INSTALL_KEY)
            .remove(CURRENT_INSTALL_KEY)
            .apply()
    }

    /**
     * getString throws ClassCastException when the key holds another type, so that case is logged
     * and treated as absent.
     */
    private fun read(key: String): String? {
        return try {
            preferences().getString(key, null)
        } catch (e: ClassCastException) {
            IdentificationLog.w("The legacy plugin record '$key' is not a string; ignoring it.", e)
            null
        }
    }

    private companion object {
        /**
         * These key names must match the ones the legacy plugin wrote, or both reads return null.
         */
        const val FIRST_INSTALL_KEY = "first_install_json_id"

        const val CURRENT_INSTALL_KEY = "current_install_json"
    }
}
