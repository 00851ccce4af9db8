/*
 * A process-wide cache over one preferences file, keyed by prefix plus sku: expiration_<sku> holds
 * the expiry and verified_<sku> the wall-clock time of the last verification. Init must run before
 * getInstance, which throws otherwise; destroy drops the instance, so getInstance throws again
 * until Init runs.
 */
package com.eldatec.libs.billing.google

import android.content.Context
import android.content.SharedPreferences

/** Remembers each subscription's expiry and when it was last verified. */
class SubscriptionCache private constructor(private val prefs: SharedPreferences) {

    /**
     * 0 when no expiry is cached for the sku.
     */
    fun getCachedSubscriptionExpirationTime(sku: String): Long = prefs.getLong(EXPIRATION + sku, 0L)

    fun cacheSubscriptionExpirationTime(sku: String, expirationTime: Long) {
        prefs.edit().putLong(EXPIRATION + sku, expirationTime).apply()
    }

    fun updateLastSubscriptionVerificationTimestamp(sku: String) {
        prefs.edit().putLong(VERIFIED + sku, System.currentTimeMillis()).apply()
    }

    /**
     * Removes only the expiration keys; the verification timestamps stay.
     */
    fun resetSubscriptionExpirations() {
        val editor = prefs.edit()
        prefs.all.keys.filter { it.startsWith(EXPIRATION) }.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        private const val PREFS_NAME = "com.eldatec.libs.billing.subscriptions"
        private const val EXPIRATION = "expiration_"
        private const val VERIFIED = "verified_"
        private var instance: SubscriptionCache? = null

        @JvmStatic
        fun Init(context: Context, debug: Boolean) {
            instance = SubscriptionCache(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): SubscriptionCache =
            instance ?: throw IllegalStateException("SubscriptionCache.Init must run first")

        @JvmStatic
        fun destroy() {
            instance = null
        }
    }
}
