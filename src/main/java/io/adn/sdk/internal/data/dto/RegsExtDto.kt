/*
 * Holds one integer lat value, which must be present when decoding.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable internal data class RegsExtDto(val lat: Int)
