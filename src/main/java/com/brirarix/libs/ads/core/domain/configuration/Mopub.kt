package com.brirarix.libs.ads.core.domain.configuration

/**
 * Holds only the unit id; equality and hashing follow that single field.
 */
data class Mopub(
        val unitId: UnitId
)
