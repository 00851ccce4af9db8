/*
 * Converts LevelPlay's ad-info object into the library's WildAdInfo, tagged with LEVEL_PLAY and
 * the caller's ad type. The SDK fields are also flattened into a map with "lp_"-prefixed keys,
 * which travels inside the WildAdInfo as internal params.
 */
package adsmanager.core.mediation.levelplay

import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdType
import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.WildAdInfo

import com.unity3d.mediation.LevelPlayAdInfo

/**
 * Arguments are positional, so their order must match WildAdInfo's constructor; the network name
 * is passed twice, once raw and once parsed by AdNetwork.fromString.
 */
internal fun LevelPlayAdInfo.getWildAdInfo(adType: AdType): WildAdInfo = WildAdInfo(
    MediationId.LEVEL_PLAY,
    adNetwork,
    AdNetwork.fromString(adNetwork),
    revenue,
    precision,
    adUnitId,
    getInternalParams(),
    adType,
    creativeId
)


/**
 * A new map is built on each call; revenue is the only value turned into a string here, and the
 * others are passed as the SDK returns them.
 */
fun LevelPlayAdInfo.getInternalParams() = mapOf(
    "lp_ad_id" to adId,
    "lp_ad_unit_name" to adUnitName,
    "lp_auction_id" to auctionId,
    "lp_country" to country,
    "lp_ab" to ab,
    "lp_revenue" to revenue.toString(),
    "lp_segment_name" to segmentName,
    "lp_ad_network" to adNetwork,
    "lp_instance_name" to instanceName,
    "lp_instance_id" to instanceId,
    "lp_precision" to precision,
    "lp_encrypted_cpm" to encryptedCPM,
    "lp_creative_id" to creativeId,
    "lp_ad_format" to adFormat
)
