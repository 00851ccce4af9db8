package com.brirarix.libs.ads.core.domain.configuration

/**
 * status holds the lowercase text form, e.g. "inactive" for INACTIVE.
 */
enum class AdsStatus(val status: String) {

    ACTIVE("active"),
    INACTIVE("inactive")
}
