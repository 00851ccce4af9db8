/*
 * Names the private SharedPreferences file and the keys under which Campaign Attribution data is
 * stored, and builds a KeyValueStorage over that file.
 */
package com.beltatia.platform.services.campaignattribution

import android.content.Context

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

@PlatformBindingApi
public object CampaignAttributionStores {
    public const val PREFERENCES_NAME: String = "com.beltatia.platform.campaignattribution"

    public const val BEST_SLOT_KEY: String = "CAMPAIGN_ATTRIBUTION_BEST"

    public const val CALLBACK_FORWARDED_SIGNATURE_KEY: String =
        "CAMPAIGN_ATTRIBUTION_CALLBACK_FORWARDED_SIGNATURE"

    public const val GAVE_UP_REPORTED_KEY: String = "CAMPAIGN_ATTRIBUTION_POLL_GAVE_UP_REPORTED"

    /**
     * Every call opens the same named preferences file, so stores made here from different
     * contexts of one app read and write the same data.
     */
    public fun makeStore(context: Context): KeyValueStorage =
        SharedPreferencesStorage(
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE),
        )

    /**
     * True only when CampaignAttributionJson.readObject returns non-null for the text with an
     * empty property list.
     */
    public fun readsAsJsonObject(text: String): Boolean = CampaignAttributionJson.readObject(text, emptyList()) != null
}
