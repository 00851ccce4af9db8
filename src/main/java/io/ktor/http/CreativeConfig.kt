/*
 * Own code of the ad SDK under the package name io.ktor.http (not ktor's): the layout config a fullscreen
 * ad's scene is shown with (written from its caller, the fullscreen ad loader).
 */
package io.ktor.http

import io.adn.sdk.internal.data.dto.CreativeConfigDto
import io.adn.sdk.internal.data.repository.toAdCreativeConfig
import io.adn.sdk.internal.domain.model.ad.AdConfig
import io.adn.sdk.internal.domain.model.ad.AdCreativeConfig
import io.adn.sdk.publisher.AdnAdPlacement
import kotlinx.serialization.json.Json

/** A creative's entry in a bid that sets none of its values. */
private val noCreativeValues = Json { explicitNulls = false }.decodeFromString(CreativeConfigDto.serializer(), "{}")

/**
 * The ad config's entry for the creative whose index is [index], else the config such a creative gets
 * from a bid that sets none of its values (the bid reader's defaults).
 */
internal fun getCreativeConfigOrDefault(adConfig: AdConfig, placement: AdnAdPlacement, index: Int): AdCreativeConfig =
    adConfig.creativesConfig.firstOrNull { it?.index == index }
        ?: noCreativeValues.toAdCreativeConfig(index, placement, null)
