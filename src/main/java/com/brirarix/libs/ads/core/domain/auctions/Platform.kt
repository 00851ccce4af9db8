package com.brirarix.libs.ads.core.domain.auctions

/**
 * The platform field holds the lowercase string form of each constant.
 */
enum class Platform(val platform: String) { Ios("ios"), Android("android"), Invalid("invalid") }
