package com.beltatia.platform.utilities.idprovider

import java.util.UUID

/** Provides GUID-like identifiers backed by [UUID]. */
class GuidIdProvider : IdProvider {
    /**
     * Each call returns a new random UUID in its 36-character text form.
     */
    override fun generateId(): String = UUID.randomUUID().toString()
}
