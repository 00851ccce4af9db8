/*
 * Holds a native request as a JSON string inside a serializable object.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable internal data class NativeDto(@Required val request: String = "{\"native\":{\"assets\":[]}}")
