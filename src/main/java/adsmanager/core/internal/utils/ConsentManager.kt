package adsmanager.core.internal.utils

import android.content.Context
import android.content.SharedPreferences

internal object ConsentManager {
    private const val PREFS_NAME = "WildAds_Preferences"
    private const val KEY_USER_CONSENT = "WildAds_UserConsent"

    // Null until initialize is called.
    @Volatile
    private var sharedPreferences: SharedPreferences? = null

    /**
     * Initializes the backing preferences store.
     */
    fun initialize(context: Context) {
        // Same preferences file as DateChecker; the keys differ.
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Sets the user's consent state.
     * @param consent The user's decision. `true` for consent, `false` otherwise.
     * @return `true` if the consent state has been changed.
     */
    fun setUserConsent(consent: Boolean): Boolean {
        // Before initialize nothing is stored, and no change is reported.
        val sp = sharedPreferences ?: return false
        // A first-ever decision counts as a change, even when it matches the granted default.
        val hasChanged = sp.contains(KEY_USER_CONSENT).let { exists ->
            if (exists) sp.getBoolean(KEY_USER_CONSENT, false) != consent else true
        }

        sp.edit().putBoolean(KEY_USER_CONSENT, consent).apply()
        return hasChanged
    }

    /**
     * Retrieves the user's consent.
     * @return `true` if the user granted consent or no decision was ever made. `false` if denied.
     */
    val userConsent: Boolean
        get() {
            // Consent reads as granted both before initialize and when no decision was stored.
            val sp = sharedPreferences ?: return true
            return if (sp.contains(KEY_USER_CONSENT)) {
                sp.getBoolean(KEY_USER_CONSENT, true)
            } else {
                true
            }
        }

    /**
     * Removes the stored consent record.
     */
    internal fun clear() {
        sharedPreferences?.edit()?.remove(KEY_USER_CONSENT)?.apply()
    }
}
