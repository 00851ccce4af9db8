@file:JvmName("AdJsonUtilsKt")

package p.haeg.adnetworks

import java.net.URLDecoder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONArray
import org.json.JSONObject

fun listOfOne(strData: String): List<String> {
    return listOf(strData)
}


/**
 * Universal function to find a value by a key within a JSONObject.
 * It traverses nested JSONObjects and JSONArrays.
 *
 * @param T The expected type of the value to find (e.g., String, Int, Boolean, JSONObject).
 * @param targetKey The key to find the value for.
 * @return The value if found, cast to T, otherwise null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> JSONObject?.findValueByKey(targetKey: String): T? {
    // Search is depth-first: a key on this level wins, then nested containers in key iteration
    // order.
    if (this == null || targetKey.isEmpty()) return null

    // Direct check on the current object
    if (this.has(targetKey)) {
        val value = this.get(targetKey)
        // T is erased, so this cast checks nothing; a wrong type fails later where the caller uses
        // it. A key mapped to null yields JSONObject.NULL, not null.
        return value as T?
    }

    // Iterate through the keys to recurse into nested objects or arrays
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        when (val value = this.get(key)) {
            is JSONObject -> {
                // Recurse into nested object
                val result = value.findValueByKey<T>(targetKey)
                if (result != null) return result
            }
            is JSONArray -> {
                // Iterate through the array to check for nested objects
                for (i in 0 until value.length()) {
                    // Only objects inside arrays are searched; nested arrays and primitives are
                    // skipped.
                    val arrayObj = value.get(i) as? JSONObject
                    if (arrayObj != null) {
                        val result = arrayObj.findValueByKey<T>(targetKey)
                        if (result != null) return result
                    }
                }
            }
            // If the value is not a container, ignore it
            else -> { /* continue to next key */
            }
        }
    }

    // If no value is found after checking the object and all nested elements
    return null
}


/**
 * Returns the object holding the key, not the value under it.
 */
fun JSONObject?.findObjectByKey(targetKey: String?): JSONObject? {
    if (this == null || targetKey == null) return null

    // Direct check
    if (this.has(targetKey)) return this

    // Recursive search
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        when (val value = this.opt(key)) { // Use .opt() for safe access (avoids JSONExceptions)
            is JSONObject -> {
                // Recurse into nested object
                val result = value.findObjectByKey(targetKey)
                if (result != null) return result
            }
            is JSONArray -> {
                for (i in 0 until value.length()) {
                    (value.opt(i) as? JSONObject)?.let { arrayObj ->
                        val result = arrayObj.findObjectByKey(targetKey)
                        if (result != null) return result
                    }
                }
            }
            else -> { /* ignore */ }
        }
    }
    return null
}

fun String?.urlDecode(): String? {
    if (this == null) return null
        // Avoid expensive work if string has no encoded characters
        if (!this.contains('%') && !this.contains('+')) return this

        return try {
            // Always encode '+' to prevent URLDecoder from converting it to a space.
            val preprocessed = this.replace("+", "%2B")
            URLDecoder.decode(preprocessed, "UTF-8")
        } catch (e: Exception) {
            ErrorLogger.log(e)
            // Malformed escapes make decode throw; the input is returned as is.
            this
        }
    }

/**
 * Swallows every coroutine exception.
 */
val exceptionHandler: CoroutineExceptionHandler = object :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // do nothing
    }
}


/**
 * Catches Throwable, Errors included; a null result cannot be told apart from a block that
 * returned null.
 */
fun <R> runSafely(block: () -> R): R? {
    return try {
        block()
    } catch (e: Throwable) {
        ErrorLogger.log(e)
        null
    }
}
