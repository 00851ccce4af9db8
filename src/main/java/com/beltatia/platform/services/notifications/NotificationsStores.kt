/*
 * Opens the plugin's private preferences file, which is separate from the schedule and settings
 * files.
 */
package com.beltatia.platform.services.notifications

import android.content.Context
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

/**
 * The Notifications plugin's storage assembly: wraps its SharedPreferences store.
 */
@PlatformBindingApi
public object NotificationsStores {

    public const val DONT_ASK_AGAIN_KEY: String = "dont_ask_again.v1"

    /**
     * Uses the given context as is, not its application context.
     */
    public fun makePreferences(context: Context): KeyValueStorage =
        SharedPreferencesStorage(
            context.getSharedPreferences("com.beltatia.platform.notifications", Context.MODE_PRIVATE),
        )
}
