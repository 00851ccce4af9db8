/*
 * Stores string preferences in a private SharedPreferences file. Keys and values pass through
 * ErrorMessages.encrypt on the way in, and values are decrypted on the way out. Reads look up the
 * encoded key, so callers always use plain keys.
 */
package io.bidmachine.analytics.internal.prefs

import android.content.Context
import android.content.SharedPreferences
import io.bidmachine.analytics.internal.support.ErrorMessages
import io.bidmachine.util.optStringOrNull
import io.bidmachine.util.putStringOrRemove

internal class EncryptedPrefs private constructor(private val prefs: SharedPreferences) : PrefsStorage {

    constructor(
        context: Context,
        name: String = "BidMachinePrefExt",
        mode: Int = Context.MODE_PRIVATE,
    ) : this(prefs = context.getSharedPreferences(name, mode))

    override fun put(key: String, value: String?) {
        prefs.putStringOrRemove(encrypt(key), value?.let(::encrypt))
    }

    /**
     * A missing entry, or a stored value that decrypt cannot turn back into text, returns
     * defaultValue.
     */
    override fun get(key: String, defaultValue: String?): String? {
        return prefs.optStringOrNull(encrypt(key), null)
            ?.let(::decrypt)
            ?: defaultValue
    }

    private fun encrypt(value: String): String {
        return ErrorMessages.encrypt(value)
    }

    private fun decrypt(value: String): String? {
        // Any exception from decoding is swallowed here and becomes null, which get then replaces
        // with the default.
        return runCatching { ErrorMessages.decrypt(value) }.getOrNull()
    }
}
