/*
 * Lazily opens two private SharedPreferences files: the SDK's own store and the host app's default
 * preferences file, named package name plus _preferences.
 */
package io.adn.sdk.internal.data.api.local

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesDataSource(private val context: Context) {

    val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            "ADN_SDK_PREFERENCES",
            Context.MODE_PRIVATE
        )
    }

    val cmpPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            "${context.packageName}_preferences",
            Context.MODE_PRIVATE
        )
    }
}
