package adsmanager.core.debug

/** Result of one floored banner attempt. */

data class BannerFlooredAttempt(
    val filled: Boolean,

    val bidFloor: Double,

    val atMillis: Long

)
