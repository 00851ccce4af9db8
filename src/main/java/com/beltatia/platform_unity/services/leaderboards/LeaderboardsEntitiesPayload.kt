/*
 * Wraps leaderboard entities under the "entities" JSON key, converting each through
 * LeaderboardsEntityPayload.from with order kept; an empty input list gives an empty payload list.
 */
package com.beltatia.platform_unity.services.leaderboards

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.leaderboards.LeaderboardEntity

data class LeaderboardsEntitiesPayload(
    @SerializedName("entities")
    val entities: List<LeaderboardsEntityPayload>
) {
    companion object {
        fun from(entities: List<LeaderboardEntity>): LeaderboardsEntitiesPayload {
            return LeaderboardsEntitiesPayload(
                entities = entities.map(LeaderboardsEntityPayload::from)
            )
        }
    }
}
