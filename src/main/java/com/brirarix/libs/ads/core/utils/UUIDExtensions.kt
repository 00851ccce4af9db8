package com.brirarix.libs.ads.core.utils

import java.util.UUID

/**
 * A name-based (version 3) UUID made from a fresh random name.
 */
fun String.Companion.randomUUIDv3(): String =
    UUID.nameUUIDFromBytes(UUID.randomUUID().toString().toByteArray()).toString()
