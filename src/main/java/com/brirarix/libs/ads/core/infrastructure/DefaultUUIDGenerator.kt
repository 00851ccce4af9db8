package com.brirarix.libs.ads.core.infrastructure

import com.brirarix.libs.ads.core.domain.UUIDGenerator

import java.util.UUID

class DefaultUUIDGenerator : UUIDGenerator {
    /**
     * A random version-4 UUID as its 36-character hyphenated string.
     */
    override fun next(): String = UUID.randomUUID().toString()
}
