package com.brirarix.libs.ads.core.infrastructure.device

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID

/**
 * Reads the advertising id from Play services (null when unavailable or limited) and keeps one
 * random brirarix id per install in shared preferences. No app set id source is wired here.
 */
class DefaultIdForAdvertisingService(private val context: Context) : IdForAdvertisingService {

    override fun getIdfa(): String? = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        if (info.isLimitAdTrackingEnabled) null else info.id
    } catch (e: Exception) {
        null
    }

    override fun getAppSetId(): String? = null

    override fun getBrirarixId(): String? {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY_ID, it).apply()
        }
    }

    companion object {
        private const val PREFERENCES = "com.brirarix.libs.ads"
        private const val KEY_ID = "brirarix_id"
    }
}
