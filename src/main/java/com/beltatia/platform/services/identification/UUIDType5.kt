/*
 * Derives a deterministic UUID from a namespace UUID and a name, so equal inputs always give equal
 * UUIDs. It hashes the namespace's 16 bytes followed by the name's UTF-8 bytes with SHA-1, then
 * overwrites the version and variant bits as RFC 4122 requires.
 */
package com.beltatia.platform.services.identification

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

/**
 * Name-based UUIDs of version 5 (SHA-1), as defined by RFC 4122.
 */
object UUIDType5 {
    /** The RFC 4122 namespace for fully qualified domain names. */
    val NAMESPACE_DNS: UUID = UUID.fromString("6ba7b810-9dad-11d1-80b4-00c04fd430c8")

    fun fromName(namespace: UUID, name: String): UUID {
        // A new digest per call, so concurrent calls share no digest state.
        val digest = MessageDigest.getInstance("SHA-1")
        // ByteBuffer is big-endian by default, giving the namespace bytes in canonical UUID order.
        digest.update(
            ByteBuffer.allocate(16)
                .putLong(namespace.mostSignificantBits)
                .putLong(namespace.leastSignificantBits)
                .array(),
        )
        // The 20-byte hash is trimmed to its first 16 bytes below.
        val hash = digest.digest(name.toByteArray(Charsets.UTF_8))
        // Keeps the low nibble and sets the high nibble to 5, the version.
        hash[6] = ((hash[6].toInt() and 0x0f) or 0x50).toByte()
        // Sets the top two bits to binary 10, the RFC 4122 variant.
        hash[8] = ((hash[8].toInt() and 0x3f) or 0x80).toByte()
        val buffer = ByteBuffer.wrap(hash, 0, 16)
        // The first long read becomes the most significant bits.
        return UUID(buffer.long, buffer.long)
    }
}
