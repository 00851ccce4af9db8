package com.brirarix.libs.ads.core.domain.configuration

enum class AdsConfigSource {
    cads,
    localDisk,
    fallbackAdsDisabled,
    unknown;

    /**
     * The when has no else branch, so a new constant won't compile without its own code.
     */
    fun toTrackingCode(): String = when (this) {
        cads -> "cads"
        localDisk -> "localDisk"
        fallbackAdsDisabled -> "fallbackAdsDisabled"
        unknown -> "unknown"
    }
}
