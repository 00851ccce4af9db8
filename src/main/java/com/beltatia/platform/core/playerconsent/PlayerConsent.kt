/*
 * Reads a player consent value stored as an integer in private shared preferences. The nested
 * status enum gives each status an integer that equals its position in the declaration order.
 */
package com.beltatia.platform.core.playerconsent

import android.content.Context
import android.content.SharedPreferences

class PlayerConsent internal constructor(private val context: Context) {
    enum class ConsentStatus(val value: Int) {
        Unknown(0),
        NotApplicable(1),
        Granted(2),
        NotGranted(3);

        companion object {
            /**
             * Indexes by position, so it relies on each value equalling its ordinal; an integer
             * outside 0 to 3 throws.
             */
            fun valueOf(value: Int): ConsentStatus = ConsentStatus.values()[value]
        }
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_TAG, Context.MODE_PRIVATE)

    fun getLegacyConsent(): Int {
        // Falls back to 0, which is Unknown, when nothing is stored under the key.
        return sharedPreferences.getInt(
            SHARED_PREFERENCES_PLAYER_CONSENT_KEY,
            ConsentStatus.Unknown.ordinal,
        )
    }

    companion object {
        private const val SHARED_PREFERENCES_TAG = "TFGGdprHelper"
        private const val SHARED_PREFERENCES_PLAYER_CONSENT_KEY = "TFG_GDPR_CONSENT_VALUE"

        private var instance: PlayerConsent? = null

        @JvmStatic
        fun getInstance(): PlayerConsent? {
            return instance
        }
    }
}
