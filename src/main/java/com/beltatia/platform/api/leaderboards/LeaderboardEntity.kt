package com.beltatia.platform.api.leaderboards

/**
 * A single leaderboard entry: an entity identifier, its score, its rank and an optional free-form `metadataJson`
 * payload attached to the score.
 */
public data class LeaderboardEntity(
    val id: String?,
    val score: Long,
    val rank: Int,
    /**
     * The free-form JSON payload attached to this score's metadata, or null if none was stored.
     */
    val metadataJson: String? = null,
)
