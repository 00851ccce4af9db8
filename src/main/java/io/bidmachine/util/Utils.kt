@file:JvmName("UtilsKt")

package io.bidmachine.util

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/**
 * SharedPreferences reads that give the default instead of throwing on a missing key or a value
 * of another type, writes that remove the key for a null value, and a checked cast.
 */
fun SharedPreferences.optStringOrNull(key: String, default: String?): String? =
    runCatching { getString(key, default) }.getOrDefault(default)

fun SharedPreferences.optInt(key: String, default: Int): Int =
    runCatching { getInt(key, default) }.getOrDefault(default)

fun SharedPreferences.optLong(key: String, default: Long): Long =
    runCatching { getLong(key, default) }.getOrDefault(default)

fun SharedPreferences.putStringOrRemove(key: String, value: String?) {
    edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
}

fun SharedPreferences.putIntOrRemove(key: String, value: Int?) {
    edit().apply { if (value == null) remove(key) else putInt(key, value) }.apply()
}

fun SharedPreferences.putLongOrRemove(key: String, value: Long?) {
    edit().apply { if (value == null) remove(key) else putLong(key, value) }.apply()
}

fun SharedPreferences.remove(key: String) {
    edit().remove(key).apply()
}

/**
 * Returns obj as T when it is an instance of clazz, else null.
 */
fun <T> castSafely(clazz: Class<T>, obj: Any?): T? =
    if (clazz.isInstance(obj)) clazz.cast(obj) else null

/**
 * The number this string holds, or default when it holds none.
 */
fun String.toLongOrDefault(default: Long = 0L): Long = toLongOrNull() ?: default

/**
 * Whether the file exists; false when that can't be read.
 */
fun existsSafely(file: File): Boolean = runCatching { file.exists() }.getOrDefault(false)

/**
 * Deletes the file, or the directory with all it holds; whatever can't be deleted stays.
 */
fun deleteFile(file: File) {
    runCatching { file.deleteRecursively() }
}

/**
 * The pixels that dp density-independent pixels take on this device's screen.
 */
fun dpToPx(dp: Float, context: Context): Int = Math.round(dp * context.resources.displayMetrics.density)

/** The value [fraction] of the way from [start] to [stop]. */
fun lerp(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction
