package com.brirarix.libs.ads.core.domain.providers

/**
 * Provider failure; reason is always required, and throwable is set only by the second
 * constructor.
 */
class AdCacheResultProviderFail : AdCacheResult {
    constructor(reason: String) : super(
        success = false,
        reason = reason
    )

    constructor(reason: String, throwable: Throwable) : super(
        success = false,
        reason = reason,
        throwable = throwable
    )
}
