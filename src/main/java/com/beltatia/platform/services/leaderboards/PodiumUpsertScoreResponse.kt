/*
 * Turns the JSON answer of a score upsert into a success flag and an `EntityUpdate`. `decode`
 * parses the body with `PodiumJson` and reads each value under its key constant. A missing body or
 * JSON null gives `DEFAULT` silently, while a `DecodeFailure` is logged as a warning before
 * `DEFAULT` is returned.
 */
package com.beltatia.platform.services.leaderboards

import com.google.gson.JsonNull
import com.google.gson.JsonObject

// Answer of a score upsert: whether it succeeded and the entity's updated ranking.
data class PodiumUpsertScoreResponse(
    val success: Boolean,
    val entityUpdate: EntityUpdate,
) {
    companion object {
        /**
         * Fallback answer: it reports failure with a null id and zero rank, expiry and previous
         * rank.
         */
        val DEFAULT: PodiumUpsertScoreResponse = PodiumUpsertScoreResponse(
            success = false,
            entityUpdate = EntityUpdate(
                id = null,
                rank = 0,
                expireAt = 0,
                previousRank = 0,
            ),
        )

        const val SUCCESS_KEY: String = "success"

        /**
         * The answer's `publicID` value fills `EntityUpdate.id`.
         */
        const val PUBLIC_ID_KEY: String = "publicID"

        const val RANK_KEY: String = "rank"

        const val EXPIRE_AT_KEY: String = "expireAt"

        const val PREVIOUS_RANK_KEY: String = "previousRank"

        // A missing or null body, or one that fails to decode, yields DEFAULT.
        fun decode(body: String?): PodiumUpsertScoreResponse {
            return try {
                when (val parsed = PodiumJson.parse(body)) {
                    // An absent body and an explicit JSON null are treated alike and skip the
                    // warning below.
                    null, is JsonNull -> DEFAULT
                    // A non-object value, such as an array, is raised as a `DecodeFailure` so the
                    // catch below logs it and still returns `DEFAULT`.
                    !is JsonObject -> throw PodiumJson.DecodeFailure(
                        "The answer is not an object.",
                    )
                    else -> PodiumUpsertScoreResponse(
                        success = PodiumJson.boolean(PodiumJson.field(parsed, SUCCESS_KEY)),
                        entityUpdate = EntityUpdate(
                            id = PodiumJson.string(PodiumJson.field(parsed, PUBLIC_ID_KEY)),
                            rank = PodiumJson.int(PodiumJson.field(parsed, RANK_KEY)),
                            expireAt = PodiumJson.int(PodiumJson.field(parsed, EXPIRE_AT_KEY)),
                            previousRank = PodiumJson.int(PodiumJson.field(parsed, PREVIOUS_RANK_KEY)),
                        ),
                    )
                }
            } catch (exception: PodiumJson.DecodeFailure) {
                // Only `DecodeFailure` is caught here, so any other exception reaches the caller.
                LeaderboardsLog.w("The upsert answer did not decode.", exception)

                DEFAULT
            }
        }
    }
}
