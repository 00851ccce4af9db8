/*
 * Own code of the ad SDK (io.adn) that its shrinker placed under the name io.bidmachine.PublisherSignalsParser:
 * the publisher signals payload parser, which reads a signals event or context as a JSON object.
 */
package io.bidmachine

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

internal class PublisherSignalsParser(@Suppress("UNUSED_PARAMETER") classId: Int) {
    /** The payload as a JSON object; a payload that is no JSON object fails. */
    fun parse(json: String) = runCatching { Json.parseToJsonElement(json).jsonObject }
}
