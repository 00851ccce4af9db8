/*
 * Serializes a RegsExtDto nested under the ext key, which decoding requires.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable internal data class RegsDto(val ext: RegsExtDto)
