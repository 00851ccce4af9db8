/*
 * Carries the provider id and ad type that a lookup failed on, as a throwable.
 */
package com.eldatec.libs.ads.core.domain.exceptions

import com.eldatec.libs.ads.core.domain.AdType

class ProviderIdNotFoundException(
    val providerId: String,
    val adType: AdType
) : Throwable("Provider Id not found in waterfall")
