package com.brirarix.libs.ads.core.domain.configuration

/**
 * MEDIATION: this SDK rotates its own banners. OTHER_MEDIATION: another mediation drives them.
 */
enum class SdkMode {
    MEDIATION,
    OTHER_MEDIATION
}
