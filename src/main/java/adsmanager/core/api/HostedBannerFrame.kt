package adsmanager.core.api

/**
 * Position and size of a hosted banner.
 */
public data class HostedBannerFrame(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
