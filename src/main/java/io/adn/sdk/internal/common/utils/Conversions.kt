/*
 * Helpers for random UUID strings, single-line Base64 and uppercase hex MD5 digests.
 */
package io.adn.sdk.internal.common.utils

import android.util.Base64
import java.security.MessageDigest
import java.util.UUID

private val HEX_ARRAY: CharArray = "0123456789ABCDEF".toCharArray()

fun randomUUID() = UUID.randomUUID().toString()

fun ByteArray.toBase64() = Base64.encodeToString(this, Base64.NO_WRAP)

fun String.toMD5(): String {
    val md = MessageDigest.getInstance("MD5")
    md.update(toByteArray())
    val bytes = md.digest()
    val hexChars = CharArray(bytes.size * 2)
    var v: Int
    for (j in bytes.indices) {
        // Masking with 0xFF turns a signed byte such as -1 into 255, whose nibbles 15 and 15 give
        // "FF".
        v = bytes[j].toInt() and 0xFF
        hexChars[j * 2] = HEX_ARRAY[v ushr 4]
        hexChars[j * 2 + 1] = HEX_ARRAY[v and 0x0F]
    }
    return String(hexChars)
}
