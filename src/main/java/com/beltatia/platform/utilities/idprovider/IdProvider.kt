package com.beltatia.platform.utilities.idprovider

/** Generates opaque identifiers. */
interface IdProvider {
    /**
     * Callers should treat the result as opaque; its format depends on the implementation.
     */
    fun generateId(): String
}
