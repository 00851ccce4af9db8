/*
 * Wraps a single UnitId in an immutable value with data-class equality.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.UnitId

data class Mopub(
        val unitId: UnitId
)
