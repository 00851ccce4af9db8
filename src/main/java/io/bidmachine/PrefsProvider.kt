package io.bidmachine

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own SharedPreferences file. Java callers know prefs as getPreferences.
 */
object PrefsProvider {
    private const val PREFS_NAME = "io.bidmachine.prefs"

    @JvmStatic
    @JvmName("getPreferences")
    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
