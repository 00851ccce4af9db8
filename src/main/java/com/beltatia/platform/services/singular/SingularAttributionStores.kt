package com.beltatia.platform.services.singular

import android.content.Context
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

/**
 * Storage for Singular attribution.
 */
@PlatformBindingApi
object SingularAttributionStores {

    /** Key of the raw attribution data. */
    const val RAW_DATA_KEY: String = "SINGULAR_ATTRIBUTION_RAW_DATA"

    /** Shared preferences file the engine uses. */
    const val PREFERENCES_NAME: String = "com.beltatia.platform.singular"

    /** Creates a key-value store backed by the engine's shared preferences. */
    fun makeStore(context: Context): KeyValueStorage {
        // This is the same file name PlatformSingularDependencies opens for its default store, so
        // stores made here share the same values.
        val sharedPreferences = context.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
        // Every call builds a new wrapper, but all of them sit over the same preferences file.
        return SharedPreferencesStorage(sharedPreferences)
    }
}
