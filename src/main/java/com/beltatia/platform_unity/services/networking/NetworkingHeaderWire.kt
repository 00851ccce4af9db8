package com.beltatia.platform_unity.services.networking

import com.beltatia.platform.api.networking.NetworkingHeader

/**
 * One HTTP response-header record in its Unity bridge representation.
 */
data class NetworkingHeaderWire(
    val name: String = "",
    val value: String = "",
) {

    /** Core response header. */
    fun toHeader() = NetworkingHeader(name, value)

    /**
     * Inverse of toHeader: a core header passed through from and back through toHeader keeps its
     * name and value.
     */
    companion object {

        /** Wire representation of a response header. */
        fun from(header: NetworkingHeader) = NetworkingHeaderWire(header.name, header.value)
    }
}
