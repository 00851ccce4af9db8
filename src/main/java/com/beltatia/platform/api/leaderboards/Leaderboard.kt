package com.beltatia.platform.api.leaderboards

import com.beltatia.platform.api.Outcome

/**
 * A named leaderboard. Obtain one from [Leaderboards.leaderboard], passing the id that identifies it.
 *
 * A single leaderboard holds entries of every score metadata type. The metadata type is supplied on write and on
 * every read, selecting the segment the operation works on.
 */
public interface Leaderboard {

    /**
     * The id of this leaderboard.
     */
    public val id: String

    // -------------------------------------------------------------------------------------------------
    // Synchronous cached accessors.
    // -------------------------------------------------------------------------------------------------

    /**
     * Returns the cached top-N ranked entities for the given [metadataType] segment, or null if none are cached.
     */
    public fun cachedTopEntities(pageSize: Int, metadataType: String): List<LeaderboardEntity>?

    /**
     * Returns the cached entities around the given [entityId] for the given [metadataType] segment, or null if none
     * are cached.
     */
    public fun cachedEntitiesAroundEntity(entityId: String, pageSize: Int, metadataType: String): List<LeaderboardEntity>?

    /**
     * Returns the cached entities for the given [entityIds] and [metadataType] segment, or null if none are cached.
     */
    public fun cachedEntities(entityIds: List<String>, metadataType: String): List<LeaderboardEntity>?

    /**
     * Returns the cached entity for [entityId] for the given [metadataType] segment, or null if none is cached.
     */
    public fun cachedEntity(entityId: String, metadataType: String): LeaderboardEntity?

    // -------------------------------------------------------------------------------------------------
    // Asynchronous require accessors.
    // -------------------------------------------------------------------------------------------------

    /**
     * Fetches the top-N ranked page of entities for the given [metadataType] segment and passes the outcome to
     * [completion].
     */
    public fun fetchTopEntities(
        pageSize: Int,
        metadataType: String,
        completion: (Outcome<List<LeaderboardEntity>, LeaderboardsError>) -> Unit,
    )

    /**
     * Fetches the page of entities around the given [entityId] for the given [metadataType] segment and passes the
     * outcome to [completion].
     */
    public fun fetchEntitiesAroundEntity(
        entityId: String,
        pageSize: Int,
        metadataType: String,
        completion: (Outcome<List<LeaderboardEntity>, LeaderboardsError>) -> Unit,
    )

    /**
     * Fetches the entities for the given [entityIds] for the given [metadataType] segment and passes the outcome to
     * [completion].
     */
    public fun fetchEntities(
        entityIds: List<String>,
        metadataType: String,
        completion: (Outcome<List<LeaderboardEntity>, LeaderboardsError>) -> Unit,
    )

    /**
     * Fetches the entity for [entityId] for the given [metadataType] segment and passes the outcome to [completion].
     */
    public fun fetchEntity(
        entityId: String,
        metadataType: String,
        completion: (Outcome<LeaderboardEntity, LeaderboardsError>) -> Unit,
    )

    // -------------------------------------------------------------------------------------------------
    // Server-to-server upsert operation.
    // -------------------------------------------------------------------------------------------------

    /**
     * Writes a score record for the given target [entityId], ranked by [score] using [scoreTtlSeconds] of
     * score retention, within the given [metadataType] segment, and passes the resulting entity to [completion].
     */
    public fun upsertScore(
        entityId: String?,
        score: Long,
        scoreTtlSeconds: Int,
        metadataType: String,
        completion: (Outcome<LeaderboardEntity, LeaderboardsError>) -> Unit,
    )
}
