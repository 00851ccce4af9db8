/*
 * Cache outcome for a timeout: success is false and only a reason is set.
 */
package com.eldatec.libs.ads.core.domain.providers

class AdCacheResultTimeoutFail(reason: String) : AdCacheResult(
    success = false,
    reason = reason
)
