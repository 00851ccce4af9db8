/*
 * Cache result recording the provider id and ad type already cached; passes true to the base
 * result.
 */
package com.brirarix.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.domain.providers.AdCacheResult

import com.brirarix.libs.ads.core.domain.AdType

class AdCacheResultAlreadyCached (
        val providerId: String,
        val adType: AdType
) : AdCacheResult(true)
