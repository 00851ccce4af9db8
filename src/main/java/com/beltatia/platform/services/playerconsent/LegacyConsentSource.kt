package com.beltatia.platform.services.playerconsent

import android.content.Context

import com.beltatia.platform.core.playerconsent.PlayerConsent

/**
 * Source of the legacy player consent value.
 */
public interface LegacyConsentSource {
    /** The legacy consent value. */
    public fun read(): Int

    public companion object {
        /** A [LegacyConsentSource] backed by the core [PlayerConsent]. */
        public fun android(context: Context): LegacyConsentSource = object : LegacyConsentSource {
            // A new PlayerConsent is built on every call, so each read reflects the value at that
            // moment.
            override fun read(): Int = PlayerConsent(context).getLegacyConsent()
        }
    }
}
