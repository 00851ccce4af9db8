/*
 * Converts X3M SDK impression data, load results and errors into the library's WildAdInfo and
 * AdError types. Impression info takes revenue straight from the SDK, while load info derives it
 * from the eCPM. Both fill a map of x3m_ prefixed keys with the same layout, marking every value
 * as an estimated USD figure with an empty segment id.
 */
@file:JvmName("X3MExtensionsKt")

package adsmanager.core.mediation.x3m

import adsmanager.core.api.AdError
import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdType
import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.WildAdInfo

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError

/** Construye WildAdInfo desde una impresión. */
internal fun ImpressionData.getWildAdInfo(adType: AdType, adUnitId: String) = WildAdInfo(
    mediationId = MediationId.X3M,
    adNetworkName = adNetwork,
    adNetwork = AdNetwork.fromString(adNetwork),
    revenue = revenue,
    precision = "estimated",
    adUnitId = adUnitId,
    internalParams = getInternalParams(adType),
    adType = adType,
    creativeId = creativeId ?: "",
)

/**
 * Placement id and ad space come from the impression, and a null creative id or ad space becomes
 * an empty string.
 */
internal fun ImpressionData.getInternalParams(adType: AdType) = mapOf(
    "x3m_placement_id" to placementId,
    "x3m_ad_format" to adType.stringValue,
    "x3m_network_name" to adNetwork,
    "x3m_creative_id" to (creativeId ?: ""),
    "x3m_revenue" to revenue.toString(),
    "x3m_precision" to "estimated",
    "x3m_currency" to "USD",
    "x3m_segment_id" to "",
    "x3m_ad_space" to (adSpace ?: ""),
    "x3m_used_mediation" to mediation,
)

/**
 * Construye un [WildAdInfo] desde un [LoadResult] exitoso.
 * Usa el `ecpm` dividido por 1000 como `adValue`.
 */
internal fun LoadResult.getWildAdInfo(adType: AdType, adUnitId: String): WildAdInfo? {
    // Failed loads give null, and callers supply their own default info.
    val success = successResultOrNull() ?: return null
    // eCPM is revenue per thousand impressions, so an eCPM of 2.5 gives a per-impression value of
    // 0.0025.
    val adValue = success.ecpm / 1000.0
    // Unlike the impression map, the placement id here is the adapter's adUnitId and the ad space
    // is always empty.
    return WildAdInfo(
        mediationId = MediationId.X3M,
        adNetworkName = success.adNetwork,
        adNetwork = AdNetwork.fromString(success.adNetwork),
        revenue = adValue,
        precision = "estimated",
        adUnitId = adUnitId,
        internalParams = mapOf(
            "x3m_placement_id" to adUnitId,
            "x3m_ad_format" to adType.stringValue,
            "x3m_network_name" to success.adNetwork,
            "x3m_creative_id" to (success.creativeId ?: ""),
            "x3m_revenue" to adValue.toString(),
            "x3m_precision" to "estimated",
            "x3m_currency" to "USD",
            "x3m_segment_id" to "",
            "x3m_ad_space" to "",
            "x3m_used_mediation" to success.mediation,
        ),
        adType = adType,
        creativeId = success.creativeId ?: "",
        bidFloor = 0.0,
    )
}

/**
 * Only the SDK error message is carried over.
 */
internal fun LoadError.toAdError(): AdError = AdError.FailedToLoad(errorMessage = message)

/**
 * Show failures map to a presentation error that carries only the message.
 */
internal fun ShowError.toAdError(): AdError = AdError.AdPresentationFailed(errorMessage = message)
