/*
 * Reads a first-install record, a current-install ID and a session count from the app's default
 * preferences. Each of the three public methods is independent: it fetches the preferences map
 * itself, reads every value as text, and turns any thrown exception into a logged warning and an
 * empty result (null or 0), so callers never see a throw.
 */
package com.beltatia.platform.services.identification

import android.content.Context
import android.preference.PreferenceManager
import com.beltatia.platform.PlatformIdentification
import com.beltatia.platform.api.identification.InstallInfo
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds

/**
 * Reads the identity the legacy analytics plugin persisted in the default
 * ``SharedPreferences`` file.
 *
 * The first install is read from the first-install ID (``fiu``), the activation date
 * (``activation_date``) and the first-install version name and code. The current install is
 * read from ``last_install`` and the session count from ``session_count``. Read failures are
 * logged and treated as absent values.
 *
 * Depends on ``android.preference.PreferenceManager`` and ``Context``.
 */
class AndroidLegacyAnalyticsIdentitySources(
    private val context: Context,
) : LegacyAnalyticsIdentityProvider {

    /**
     * Each public method calls this once and reads all of its keys from that single returned map.
     */
    private fun readPreferences(): Map<String, Any?> {
        return PreferenceManager.getDefaultSharedPreferences(context).all
    }

    /**
     * Missing keys and null values become the empty string. Any other stored type is read through
     * toString, so a stored Long 5 yields "5".
     */
    private fun Map<String, Any?>.string(key: String): String {
        return this[key]?.toString() ?: ""
    }

    override fun legacyFirstInstall(): InstallInfo? {
        return try {
            val prefs = readPreferences()
            val fiu = prefs.string(KEY_FIRST_INSTALL_ID)
            val activationDate = prefs.string(KEY_ACTIVATION_DATE)
            // The check below treats a result of 0 as having no activation date.
            val activationUnix = PlatformIdentification.convertToUnixTimestamp(activationDate)
            // Both parts must be present, so an ID of "abc" with an activation time of 0 gives
            // null.
            if (fiu.isBlank() || activationUnix == 0L) {
                null
            } else {
                // An absent version name or code becomes an empty field without making the record
                // null, and platformVersion is always empty.
                InstallInfo(
                    gameInstallId = fiu,
                    gameInstallEpochMillis = epochMillisFromUnixSeconds(activationUnix),
                    platformVersion = "",
                    gameVersion = prefs.string(KEY_FIRST_INSTALL_VERSION_NAME),
                    gameBuildNumber = prefs.string(KEY_FIRST_INSTALL_VERSION_CODE),
                )
            }
        } catch (e: Exception) {
            // This also catches failures from the timestamp conversion, so the caller gets null
            // just as it does for missing data.
            IdentificationLog.w("Failed to read the legacy analytics first install.", e)
            null
        }
    }

    override fun legacyInstall(): InstallInfo? {
        return try {
            // A missing or blank last_install returns null from the whole method through the early
            // return.
            val lastInstallId = readPreferences()
                .string(KEY_LAST_INSTALL_ID)
                .takeIf { it.isNotBlank() }
                ?: return null
            // Only the ID is known here, so the install time is 0 and the version fields are
            // empty.
            InstallInfo(gameInstallId = lastInstallId, gameInstallEpochMillis = 0, platformVersion = "", gameVersion = "", gameBuildNumber = "")
        } catch (e: Exception) {
            IdentificationLog.w("Failed to read the legacy analytics current install.", e)
            null
        }
    }

    override fun legacySessionCount(): Long {
        return try {
            // Going through string means a stored Int or Long both parse. Text that is not a
            // number gives 0, and negatives are clamped, so "-3" gives 0 and "12" gives 12.
            readPreferences()
                .string(KEY_SESSION_COUNT)
                .toLongOrNull()
                ?.coerceAtLeast(0L)
                ?: 0L
        } catch (e: Exception) {
            IdentificationLog.w("Failed to read the legacy analytics session count.", e)
            0L
        }
    }

    private companion object {
        const val KEY_FIRST_INSTALL_ID = "fiu"
        const val KEY_ACTIVATION_DATE = "activation_date"
        const val KEY_LAST_INSTALL_ID = "last_install"
        const val KEY_FIRST_INSTALL_VERSION_NAME = "first_install_version_name"
        const val KEY_FIRST_INSTALL_VERSION_CODE = "first_install_version_code"
        const val KEY_SESSION_COUNT = "session_count"
    }
}
