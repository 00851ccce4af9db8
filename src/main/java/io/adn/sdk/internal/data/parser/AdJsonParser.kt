/*
 * Holds a shared kotlinx Json instance for ad JSON parsing.
 */
package io.adn.sdk.internal.data.parser

import kotlinx.serialization.json.Json

internal class AdJsonParser(
    val json: Json
)
