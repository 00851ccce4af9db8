package com.eldatec.libs.ads.core.delivery

/**
 * Final status of the result of an ad request.
 */
enum class AdRequestResult {
    SUCCESS,
    DISABLED,
    UNAVAILABLE,
    DENIED,
    MISSING_PROVIDER,
    ERROR,
}
