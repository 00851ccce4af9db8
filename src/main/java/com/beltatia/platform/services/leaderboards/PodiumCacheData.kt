/*
 * Converts a cached podium, made of a write time and ranked leaderboard entities, to a Gson
 * JsonObject and decodes such an object back. toJson and decode use the same key constants, and
 * decode looks keys up exactly, with case mattering. Decoding is strict: a bad shape or number
 * raises PodiumJson.DecodeFailure and is never replaced by a default.
 */
package com.beltatia.platform.services.leaderboards

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.beltatia.platform.api.leaderboards.LeaderboardEntity

internal data class PodiumCacheData(val writeTime: Long, val entities: List<LeaderboardEntity>) {
    fun toJson(): JsonObject {
        val entities = JsonArray()
        for (entity in this.entities) {
            entities.add(
                JsonObject().apply {
                    // A null id or metadata is left out rather than written as JSON null, and
                    // decode reads a missing key as null, so both survive a round trip.
                    entity.id?.let { addProperty(PUBLIC_ID_KEY, it) }
                    addProperty(SCORE_KEY, entity.score)
                    addProperty(RANK_KEY, entity.rank)
                    entity.metadataJson?.let { addProperty(METADATA_KEY, it) }
                },
            )
        }
        return JsonObject().apply {
            addProperty(WRITE_TIME_KEY, writeTime)
            add(ENTITIES_KEY, entities)
        }
    }

    companion object {
        const val ENTITIES_KEY = "Entities"
        const val METADATA_KEY = "metadata"
        const val PUBLIC_ID_KEY = "publicID"
        const val RANK_KEY = "rank"
        const val SCORE_KEY = "score"
        const val WRITE_TIME_KEY = "WriteTime"

        fun decode(element: JsonElement): PodiumCacheData {
            val payload = element.asObject("A cache entry is not an object.")
            // A missing or non-array Entities value fails the whole entry, while an empty array
            // decodes to an empty entity list.
            val entities = payload[ENTITIES_KEY] as? JsonArray ?: throw PodiumJson.DecodeFailure("A cache entry has no entities.")
            return PodiumCacheData(
                writeTime = payload[WRITE_TIME_KEY].integer(Long.MIN_VALUE, Long.MAX_VALUE),
                entities = entities.map { entity -> entity.asObject("A cached entity is not an object.").entity() },
            )
        }

        private fun JsonObject.entity() = LeaderboardEntity(
            id = get(PUBLIC_ID_KEY).optionalString(),
            score = get(SCORE_KEY).integer(Long.MIN_VALUE, Long.MAX_VALUE),
            rank = get(RANK_KEY).integer(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(),
            metadataJson = get(METADATA_KEY).optionalString(),
        )

        private fun JsonElement?.optionalString(): String? =
            when (this) {
                null, is JsonNull -> null
                is JsonPrimitive if isString -> asString
                else -> throw PodiumJson.DecodeFailure("Expected a string.")
            }

        private fun JsonElement?.integer(minimum: Long, maximum: Long): Long {
            // Only JSON numbers pass, and their text must parse as a whole BigInteger. So 1.0 and
            // 1e3 fail even though their values are whole, and the string "5" fails too.
            if (this !is JsonPrimitive || !isNumber) throw PodiumJson.DecodeFailure("Expected an integer.")
            val value = asString.toBigIntegerOrNull() ?: throw PodiumJson.DecodeFailure("Expected an integer.")
            return value.takeIf {
                value >= minimum.toBigInteger() && value <= maximum.toBigInteger()
            }?.toLong() ?: throw PodiumJson.DecodeFailure("The integer is out of range.")
        }

        private fun JsonElement.asObject(message: String) = this as? JsonObject ?: throw PodiumJson.DecodeFailure(message)
    }
}
