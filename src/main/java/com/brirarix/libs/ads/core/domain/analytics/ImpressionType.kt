package com.brirarix.libs.ads.core.domain.analytics

import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * How a shown ad was reached: cached ahead of the show, reached only at show time, from the
 * fallback waterfall, or won in real-time bidding.
 */
enum class ImpressionType(private val trackingValue: Int) {
    cached(0),
    notCached(1),
    fallback(2),
    realTimeBidding(3);

    fun toTrackingValue(): Int = trackingValue

    companion object {
        fun getImpressionType(providerType: ProviderType, positionOnWaterfall: Int, lastVisitedPosition: Int): ImpressionType =
            when {
                providerType == ProviderType.realTimeBidding -> realTimeBidding
                positionOnWaterfall <= lastVisitedPosition -> cached
                else -> notCached
            }

        fun getImpressionType(waterfallType: WaterfallType, providerType: ProviderType, positionOnWaterfall: Int, lastVisitedPosition: Int): ImpressionType =
            if (waterfallType.isFallback()) fallback else getImpressionType(providerType, positionOnWaterfall, lastVisitedPosition)
    }
}
