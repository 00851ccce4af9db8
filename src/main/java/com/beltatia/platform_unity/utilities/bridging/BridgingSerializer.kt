package com.beltatia.platform_unity.utilities.bridging

/**
 * Converts bridged values to and from their JSON wire form.
 */
internal interface BridgingSerializer {
    fun <T> serialize(value: T): String
    /**
     * The nullable result lets unreadable input come back as null instead of throwing.
     */
    fun <T: Any> deserialize(wire: String, type: Class<T>): T?
}
