/*
 * Holds one native ad's assets, link, impression trackers, bid extra and measurement resources,
 * and at construction picks out the title, icon, body, main media, call-to-action, advertiser and
 * privacy slots by fixed asset ids; equality and hashing use only the constructor values.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource

internal class NativeAdEntity(
    val assets: List<NativeAdAsset>,
    val link: AdLink.Native,
    val impressionTrackers: List<String>,
    val extra: BidExtra,
    val adMeasurementVerificationResources: List<AdMeasurementVerificationResource>,
) {
    /**
     * A video with id 5 wins over an image with id 4, and the result is null if neither is
     * present.
     */
    val mainMedia: NativeAdAsset.Media? =
        assets.filterIsInstance<NativeAdAsset.Media.Video>().find { it.id == 5 }
            ?: assets.filterIsInstance<NativeAdAsset.Media.Image>().find { it.id == 4 }

    /**
     * Because find returns the first match, if two titles share id 1, the earlier one in assets is
     * used.
     */
    val title: NativeAdAsset.Title? = assets.filterIsInstance<NativeAdAsset.Title>().find { it.id == 1 }
    val icon: NativeAdAsset.Media.Image? = assets.filterIsInstance<NativeAdAsset.Media.Image>().find { it.id == 2 }
    val body: NativeAdAsset.Data? = assets.filterIsInstance<NativeAdAsset.Data>().find { it.id == 3 }
    val cta: NativeAdAsset.Data? = assets.filterIsInstance<NativeAdAsset.Data>().find { it.id == 6 }
    val privacy: NativeAdAsset.Data? = assets.filterIsInstance<NativeAdAsset.Data>().find { it.id == 9 }
    val advertiser: NativeAdAsset.Data? = assets.filterIsInstance<NativeAdAsset.Data>().find { it.id == 7 }

    override fun toString(): String {
        return "NativeAdEntity(assets=$assets, link=$link, impressionTrackers=$impressionTrackers, extra=$extra, adMeasurementVerificationResources=$adMeasurementVerificationResources)"
    }

    /**
     * Image and video uuids take part in asset equality, so entities built from separately created
     * media compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NativeAdEntity) return false

        if (assets != other.assets) return false
        if (link != other.link) return false
        if (impressionTrackers != other.impressionTrackers) return false
        if (extra != other.extra) return false
        if (adMeasurementVerificationResources != other.adMeasurementVerificationResources) return false

        return true
    }

    /**
     * Combines the same five values that equals compares, so equal entities hash alike.
     */
    override fun hashCode(): Int {
        var result = assets.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + impressionTrackers.hashCode()
        result = 31 * result + extra.hashCode()
        result = 31 * result + adMeasurementVerificationResources.hashCode()
        return result
    }

}
