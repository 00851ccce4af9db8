/*
 * Holds one Segment per ad type and returns the matching one for an AdType; emptySegments fills
 * all four slots with empty segments.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.AdType

data class Segments(
    val bannerSegment: Segment,
    val interstitialSegment: Segment,
    val rewardedSegment: Segment,
    val nativeSegment: Segment
) {

    /**
     * This when has no else branch and must cover every AdType, so a new AdType value needs a
     * branch here to compile.
     */
    fun getSegmentForAdType(adType: AdType) = when(adType) {
            AdType.BANNER -> bannerSegment
            AdType.INTERSTITIAL -> interstitialSegment
            AdType.REWARDED_VIDEO -> rewardedSegment
            AdType.NATIVE -> nativeSegment
        }

    companion object {
        fun emptySegments(): Segments = Segments(Segment.emptySegment(), Segment.emptySegment(),
                Segment.emptySegment(), Segment.emptySegment())
    }
}
