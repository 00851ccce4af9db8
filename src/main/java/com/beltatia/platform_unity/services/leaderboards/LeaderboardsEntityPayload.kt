/*
 * Flat Gson-serializable snapshot of one LeaderboardEntity, where id and metadataJson may be null
 * but score and rank are always present.
 */
package com.beltatia.platform_unity.services.leaderboards

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.leaderboards.LeaderboardEntity

data class LeaderboardsEntityPayload(
    @SerializedName("id")
    val id: String?,
    @SerializedName("score")
    val score: Long,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("metadataJson")
    val metadataJson: String?
) {
    companion object {
        fun from(entity: LeaderboardEntity): LeaderboardsEntityPayload {
            return LeaderboardsEntityPayload(
                id = entity.id,
                score = entity.score,
                rank = entity.rank,
                metadataJson = entity.metadataJson
            )
        }
    }
}
