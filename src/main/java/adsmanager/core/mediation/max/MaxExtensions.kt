/*
 * Turns AppLovin MAX ad objects into WildAdInfo records and flat string maps for analytics.
 * getWildAdInfo builds the full record: it pulls in getInternalParams, the serialized waterfall
 * from toAnalyticsParams, and the reflectively read time-to-live. toAnalyticsParams encodes each
 * network response through toCompactString, which uses sanitizedWaterfallToken and failedState.
 * getBlockedLoadAdInfo fills only the identity fields. wildCreativeSize converts the ad's size, or
 * an adaptive fallback size, into banner dimensions.
 */
package adsmanager.core.mediation.max

import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerDimensions
import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.WildAdInfo

import android.content.Context

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponseInfo

private const val UNKNOWN = ""

/** Returns [fallback] when this value is null or empty. */
private infix fun String?.orFallback(fallback: String): String = if (isNullOrEmpty()) fallback else this

fun MaxAdWaterfallInfo?.toAnalyticsParams(): Map<String, String> {
    // A null waterfall yields an empty map, so no waterfall keys appear at all.
    val waterfall = this ?: return emptyMap()

    return buildMap {
        put("max_waterfall_name", waterfall.name.orEmpty())
        put("max_waterfall_test_name", waterfall.testName.orEmpty())
        put("max_waterfall_latency_ms", waterfall.latencyMillis.toString())
        // Entries are joined with "|". For example, a bidding network "Foo Bar" that loaded in 120
        // ms becomes "Foo_Bar:loaded:120ms:bid".
        put(
            "max_waterfall",
            waterfall.networkResponses.joinToString("|") { it.toCompactString() },
        )
    }
}

/** Compact form `NAME:state:latency[:bid]` of a single waterfall entry. */
private fun MaxNetworkResponseInfo.toCompactString(): String {
    // A null mediated network gives an empty name token. Sanitizing keeps ":" and "|" inside names
    // from breaking the entry and list separators.
    val network = mediatedNetwork?.name.orEmpty().sanitizedWaterfallToken()
    val state = when (adLoadState) {
        MaxNetworkResponseInfo.AdLoadState.AD_LOADED -> "loaded"
        // A failed load carries error codes through failedState, while the other states are fixed
        // words.
        MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD -> failedState(error)
        MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED -> "not_attempted"
        else -> "unknown"
    }
    // A negative latency is written as "-1" with no "ms" suffix, so it stays distinguishable from
    // a measured value.
    val latency = if (latencyMillis >= 0L) "${latencyMillis}ms" else "-1"
    val parts = mutableListOf(network, state, latency)
    if (isBidding) {
        parts.add("bid")
    }

    return parts.joinToString(":")
}

/**
 * Builds an "empty" [WildAdInfo] for a blocked load.
 */
fun getBlockedLoadAdInfo(ad: MaxAd, adType: AdType, fallbackAdUnitId: String = ""): WildAdInfo {
    // Sets only identity fields; revenue, precision, internal params and waterfall are not passed.
    val networkName = ad.networkName ?: ""
    return WildAdInfo(
        mediationId = MediationId.MAX,
        adNetworkName = networkName,
        adNetwork = AdNetwork.fromString(networkName),
        adUnitId = ad.adUnitId orFallback fallbackAdUnitId,
        adType = adType,
        creativeId = ad.creativeId.orEmpty(),
    )
}

/**
 * The ad unit id falls back when MAX reports it as null or empty, and a negative request latency
 * becomes null.
 */
fun getWildAdInfo(ad: MaxAd, adType: AdType, fallbackAdUnitId: String = ""): WildAdInfo {
    val networkName = ad.networkName ?: ""
    return WildAdInfo(
        mediationId = MediationId.MAX,
        adNetworkName = networkName,
        adNetwork = AdNetwork.fromString(networkName),
        revenue = ad.revenue,
        precision = ad.revenuePrecision ?: UNKNOWN,
        adUnitId = ad.adUnitId orFallback fallbackAdUnitId,
        internalParams = getInternalParams(ad),
        adType = adType,
        creativeId = ad.creativeId.orEmpty(),
        waterfallParams = ad.waterfall.toAnalyticsParams(),
        adNetworkPlacement = ad.networkPlacement.orEmpty(),
        requestLatencyMillis = ad.requestLatencyMillis.takeIf { it >= 0 },
        timeToLiveMillis = ad.timeToLiveMillis(),
    )
}

/**
 * Time-to-live of this MAX ad in milliseconds, read reflectively through `getTimeToLiveMillis()`.
 * Any [Throwable] (missing method, failed call, non-Long result) or a negative value yields null.
 */
fun MaxAd.timeToLiveMillis(): Long? {
    val ttl = try {
        // If the result is not a Long, the safe cast yields null instead of throwing.
        javaClass.getMethod("getTimeToLiveMillis").invoke(this) as? Long
    } catch (_: Throwable) {
        null
    }
    // A negative time-to-live becomes null, just like a failed lookup.
    return ttl?.takeIf { it >= 0 }
}

/**
 * Extracts internal SDK params from MaxAd.
 */
fun getInternalParams(ad: MaxAd): Map<String, String> = mapOf(
    "max_ad_unit_id" to (ad.adUnitId ?: ""),
    "max_format" to (ad.format?.label ?: ""),
    "max_network_name" to (ad.networkName ?: ""),
    "max_placement" to (ad.placement ?: ""),
    "max_creative_id" to (ad.creativeId ?: ""),
    "max_revenue" to ad.revenue.toString(),
    "max_revenue_precision" to (ad.revenuePrecision ?: ""),
    "max_network_placement" to (ad.networkPlacement ?: ""),
    "max_dsp_name" to (ad.dspName ?: UNKNOWN),
)

fun wildCreativeSize(ad: MaxAd, context: Context): BannerDimensions {
    val size = ad.size
    // The reported size is used only when both dimensions are positive. A zero or negative side
    // falls through to the adaptive size.
    if (size != null && size.width > 0 && size.height > 0) {
        return BannerDimensions.ofDp(
            width = size.width.toDouble(),
            height = size.height.toDouble(),
            density = context.resources.displayMetrics.density,
        )
    }
    // A null format falls back to BANNER for the adaptive size computation.
    val fallbackFormat = ad.format ?: MaxAdFormat.BANNER
    val adaptiveSize = fallbackFormat.getAdaptiveSize(context)
    return BannerDimensions.ofDp(
        width = adaptiveSize.width.toDouble(),
        height = adaptiveSize.height.toDouble(),
        density = context.resources.displayMetrics.density,
    )
}

private fun String.sanitizedWaterfallToken(): String = replace(":", "_").replace("|", "_").replace(" ", "_")

private fun failedState(error: MaxError?): String {
    if (error == null) return "failed"
    // A mediated code of 0 is omitted. Code -5001 with mediated 0 gives "failed(-5001)", while
    // mediated 3 gives "failed(-5001/3)".
    if (error.mediatedNetworkErrorCode == 0) {
        return "failed(${error.code})"
    }
    return "failed(${error.code}/${error.mediatedNetworkErrorCode})"
}
