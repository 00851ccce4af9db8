/*
 * Reads ANDROID_ID on every call and passes it through classify. The status of the first rule that
 * rejects the value is reported alongside it. The raw value is handed out only when its status is
 * Valid; otherwise the result carries null plus the reason.
 */
package com.beltatia.platform.services.identification

import android.content.Context
import android.provider.Settings
import com.eldatec.libs.core.Logger

/**
 * Reads Settings.Secure.ANDROID_ID and classifies it.
 *
 * Values that are empty, of the wrong length, on the denylist, made of a single
 * repeated character, not hexadecimal, or containing a long ascending or
 * descending hex run are rejected, so callers fall back to another identity.
 */
object AndroidIdProvider {

    /**
     * androidId is non-null only when status is Valid.
     */
    data class IdReadResult(
        val androidId: String?,
        val status: Status,
    )

    /**
     * NullFromApi covers both a null return from Settings and any exception thrown while reading.
     */
    sealed interface Status {
        data object Valid : Status

        data object NullFromApi : Status

        data object InvalidEmpty : Status

        data object InvalidTooShort : Status

        data object InvalidTooLong : Status

        data object InvalidAllSame : Status

        data class InvalidDenylist(val value: String) : Status {
            override fun toString(): String = "InvalidDenylist:$value"
        }

        data object InvalidNonHex : Status

        data object InvalidMonotoneHex : Status
    }

    private const val MIN_ANDROID_ID_LENGTH = 8
    private const val MAX_ANDROID_ID_LENGTH = 16
    private const val CANONICAL_ANDROID_ID_LENGTH = 16
    private const val HEX_CHARS = "0123456789abcdef"
    private const val MIN_HEX_MONO_RUN_TO_REJECT = 8

    // ANDROID_ID values that are always rejected
    private val INVALID_ANDROID_IDS =
        setOf(
            "9774d56d682e549c",
            "msm7627a",
        )

    /**
     * Convenience form that drops the status and keeps only the accepted ID or null.
     */
    fun getAndroidId(context: Context): String? {
        return readAndClassify(context).androidId
    }

    fun readAndClassify(context: Context): IdReadResult {
        return try {
            val raw = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val status = classify(raw)
            IdReadResult(
                androidId = if (status is Status.Valid) raw else null,
                status = status,
            )
        } catch (e: Exception) {
            // A failed read is reported as NullFromApi, the same status as a null value.
            Logger.warn(AndroidIdProvider::class.java, "Failed to read ANDROID_ID", e)
            IdReadResult(androidId = null, status = Status.NullFromApi)
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins. Length must be 8 to 16 characters
     * inclusive, so "abc" is InvalidTooShort before the hex check runs. The denylist is matched in
     * lowercase, so an uppercase variant matches and its status holds the lowercased value.
     */
    private fun classify(value: String?): Status {
        if (value == null) return Status.NullFromApi
        if (value.isEmpty()) return Status.InvalidEmpty
        if (value.length < MIN_ANDROID_ID_LENGTH) return Status.InvalidTooShort
        if (value.length > MAX_ANDROID_ID_LENGTH) return Status.InvalidTooLong

        val lower = value.lowercase()

        if (lower in INVALID_ANDROID_IDS) return Status.InvalidDenylist(lower)
        // Indexing lower[0] is sound because empty input was already rejected; "00000000" gives
        // InvalidAllSame.
        if (lower.all { it == lower[0] }) return Status.InvalidAllSame

        // This check comes after the denylist, so "msm7627a" reports InvalidDenylist rather than
        // InvalidNonHex.
        for (ch in lower) {
            if (ch !in HEX_CHARS) return Status.InvalidNonHex
        }

        if (hasSuspiciousHexMonoRun(lower)) return Status.InvalidMonotoneHex

        return Status.Valid
    }

    /**
     * Counts how many consecutive characters step up or down by exactly one hex digit, starting
     * each run at 1. For "01234567", ascRun reaches 8 at i = 7 and the method returns true;
     * "0123456f" peaks at 7 and returns false. There is no wraparound: going from f to 0 is -15,
     * which resets both runs.
     */
    private fun hasSuspiciousHexMonoRun(lower: String): Boolean {
        var descRun = 1
        var ascRun = 1
        for (i in 1 until lower.length) {
            val diff = HEX_CHARS.indexOf(lower[i]) - HEX_CHARS.indexOf(lower[i - 1])
            when {
                diff == -1 -> { descRun++; ascRun = 1 }
                diff == 1 -> { ascRun++; descRun = 1 }
                else -> { descRun = 1; ascRun = 1 }
            }
            if (descRun >= MIN_HEX_MONO_RUN_TO_REJECT || ascRun >= MIN_HEX_MONO_RUN_TO_REJECT) return true
        }
        return false
    }
}
