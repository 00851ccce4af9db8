/*
 * Serializable bid entry in which only adm and price are non-null; the other seven fields accept
 * JSON null.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class BidResponseDto(
    val adm: String,
    val sor: String?,
    val adc: AdConfigDto?,
    val promotedApp: PromotedAppDto?,
    val bi: String?,
    val id: String?,
    val price: Double,
    val crid: String?,
    val cid: String?
)
