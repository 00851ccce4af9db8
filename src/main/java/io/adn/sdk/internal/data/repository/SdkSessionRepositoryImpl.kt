/*
 * Tracks the SDK session. At construction it loads the persisted install date, counters and last
 * open date from shared preferences into an SdkSessionCache. It fixes one app-open id and
 * timestamp per instance. Callers can rotate the session id and start time, and the incremented
 * session count is persisted.
 */
package io.adn.sdk.internal.data.repository

import androidx.core.content.edit

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.common.utils.DateKt.utcNow
import io.adn.sdk.internal.data.api.local.SharedPreferencesDataSource

internal class SdkSessionRepositoryImpl(
    dataSource: SharedPreferencesDataSource,
    private val sdkConfigRepository: SdkConfigRepositoryImpl
) {
    internal val prefs = dataSource.sharedPreferences
    internal val cache: SdkSessionCache

    var sessionStartDate: Long = System.currentTimeMillis()
    internal var sessionId: String = randomUUID()
        private set

    val appOpenId: String = randomUUID()
    val appOpenDate: String = utcNow()

    internal var appBackgroundDate: Long? = null

    /**
     * Missing keys load as null or 0, so a first run starts with zero counts.
     */
    init {
        cache = SdkSessionCache(
            installDate = prefs.getString("sdk_install_time", null),
            appOpenCount = prefs.getInt("sdk_app_open_count", 0),
            sessionCount = prefs.getInt("sdk_session_count", 0),
            lastAppOpenDate = prefs.getString("sdk_session_start_date", null)
        )
    }

    fun startNewSession() {
        sessionStartDate = System.currentTimeMillis()
        sessionId = randomUUID()
        // Any failure in the increment or the preference write is swallowed, so a failed persist
        // never breaks session start; the new id and start time are already set.
        runCatching {
            cache.sessionCount += 1
            prefs.edit {
                putInt("sdk_session_count", cache.sessionCount)
            }
        }
    }
}
