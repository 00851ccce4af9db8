/*
 * Successful cache outcome with no reason, cacheId or count set.
 */
package com.eldatec.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.domain.AdType

class AdCacheResultAlreadyCached(
    providerId: String,
    adType: AdType
) : AdCacheResult(
    success = true
)
