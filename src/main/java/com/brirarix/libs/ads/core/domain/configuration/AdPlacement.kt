/*
 * Links a placement id to the AdType it serves.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.AdType

data class AdPlacement(
    val id: String,
    val mediaType: AdType
)
