package com.brirarix.libs.ads.core.domain.providers

class AdCacheResultTimeoutFail(reason: String) : AdCacheResult(success = false, reason = reason)
