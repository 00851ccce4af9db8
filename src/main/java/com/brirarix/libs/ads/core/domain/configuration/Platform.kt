package com.brirarix.libs.ads.core.domain.configuration

/**
 * Each constant carries a lowercase string in platform; ANDROID holds "android".
 */
enum class Platform(val platform: String) {
    ANDROID("android")
}
