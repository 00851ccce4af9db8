/*
 * Pairs a placement id string with the ad type it serves.
 */
package com.eldatec.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.AdType

data class AdPlacement(val id: String, val mediaType: AdType)
