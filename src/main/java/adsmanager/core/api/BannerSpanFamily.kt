package adsmanager.core.api

import kotlinx.serialization.Serializable

/**
 * Which pair of edges a banner spans between.
 */
@Serializable
public enum class BannerSpanFamily { TOP_BOTTOM, LEFT_RIGHT }
