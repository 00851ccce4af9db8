package com.beltatia.platform.utilities.hashing

import java.security.MessageDigest

/** SHA-256 digests of text encoded as UTF-8. */
object Sha256 {
    /** The digest as 64 uppercase hexadecimal characters. */
    fun uppercaseHex(text: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02X".format(it) }
}
