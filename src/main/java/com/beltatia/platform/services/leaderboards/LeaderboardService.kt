/*
 * Implements a leaderboard on top of a remote client and a local cache. The cached* reads go
 * straight to the cache and return nullable results without any network call. Fetch and upsert
 * calls go to the client first; on success the returned data is written into the cache, and the
 * result of that cache write decides whether the caller sees success or failure. Every completion,
 * including early page-size rejections, is handed to mainThread.run rather than invoked directly.
 */
package com.beltatia.platform.services.leaderboards

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.leaderboards.Leaderboard
import com.beltatia.platform.api.leaderboards.LeaderboardEntity
import com.beltatia.platform.api.leaderboards.LeaderboardsError

/**
 * A [Leaderboard] backed by a [PodiumClient].
 *
 * Fetched results are written to the [PodiumCache] and returned through the cache-backed
 * outcome; completions are delivered via the [LeaderboardsMainThread].
 */
class LeaderboardService internal constructor(
    override val id: String,
    private val api: PodiumClient,
    private val cache: PodiumCache,
    private val mainThread: LeaderboardsMainThread,
    private val untyped: Boolean? = null,
) : Leaderboard {

    override fun upsertScore(
        entityId: String?,
        score: Long,
        scoreTtlSeconds: Int,
        metadataType: String,
        completion: (Outcome<LeaderboardEntity, LeaderboardsError>) -> Unit,
    ) {
        api.upsertScore(id, entityId, score, scoreTtlSeconds) { result ->
            val outcome = when (result) {
                is Outcome.Success -> {
                    val entityUpdate = result.value.entityUpdate
                    // The client's echoed entity id must equal the requested entityId, otherwise
                    // the call reports NotFound and the cache is not touched; a null entityId only
                    // passes if the echoed id is also null.
                    if (entityUpdate.id != entityId) {
                        Outcome.Failure(notFound())
                    } else {
                        // The cache update's result, not the client's, becomes the outcome, so a
                        // failed cache write surfaces as a failure even though the server accepted
                        // the score.
                        cache.updateMemberScoreAndRank(id, metadataType, entityId, score, entityUpdate.rank)
                    }
                }
                is Outcome.Failure -> Outcome.Failure(result.error)
            }
            // Both branches reach this line, so each client callback produces one hand-off to
            // mainThread.
            mainThread.run { completion(outcome) }
        }
    }

    /**
     * Reads only from the cache: null means nothing is cached, and no fetch is started.
     */
    override fun cachedEntity(entityId: String, metadataType: String): LeaderboardEntity? =
        cache.tryGetMemberScoreAndRank(id, metadataType, entityId)

    override fun cachedEntities(entityIds: List<String>, metadataType: String): List<LeaderboardEntity>? =
        cache.tryGetMultipleMembersScoreAndRank(id, metadataType, entityIds.toList())

    override fun cachedTopEntities(pageSize: Int, metadataType: String): List<LeaderboardEntity>? =
        cache.tryGetCacheTopNMembers(id, metadataType, pageSize)

    override fun cachedEntitiesAroundEntity(
        entityId: String,
        pageSize: Int,
        metadataType: String,
    ): List<LeaderboardEntity>? = cache.tryGetMembersAroundMember(id, metadataType, entityId, pageSize)

    override fun fetchEntity(
        entityId: String,
        metadataType: String,
        completion: (Outcome<LeaderboardEntity, LeaderboardsError>) -> Unit,
    ) {
        // members() only succeeds with a non-empty list, so entities[0] exists; any further
        // members in the response are ignored by this single-entity call.
        api.getMemberScoreAndRank(id, entityId, metadataType, isUntyped(metadataType)) { result ->
            val outcome = members(result).then { entities ->
                cached(cache.cacheMemberScoreAndRank(id, metadataType, entities[0]), entities[0])
            }
            mainThread.run { completion(outcome) }
        }
    }

    override fun fetchEntities(
        entityIds: List<String>,
        metadataType: String,
        completion: (Outcome<List<LeaderboardEntity>, LeaderboardsError>) -> Unit,
    ) {
        // toList() gives the client its own copy of the ids.
        api.getMultipleMembersScoreAndRank(id, entityIds.toList(), metadataType, isUntyped(metadataType)) { result ->
            val outcome = members(result).then { entities ->
                cached(cache.cacheMultipleMembersScoreAndRank(id, metadataType, entities), entities)
            }
            mainThread.run { completion(outcome) }
        }
    }

    override fun fetchTopEntities(
        pageSize: Int,
        metadataType: String,
        completion: (Outcome<List<LeaderboardEntity>, LeaderboardsError>) -> Unit,
    ) {
        // The range is inclusive: 1 and 100 pass, while 0 or 101 fail with InvalidPageSize without
        // any client call, still delivered through mainThread.
        if (pageSize !in MIN_PAGE_SIZE..MAX_PAGE_SIZE) {
            mainThread.run { completion(Outcome.Failure(LeaderboardsError.InvalidPageSize)) }
            return
        }
        api.getTopNMembers(id, pageSize, metadataType, isUntyped(metadataType)) { result ->
            val outcome = members(result).then { entities ->
                cached(cache.cacheTopNMembers(id, metadataType, pageSize, entities), entities)
            }
            mainThread.run { completion(outcome) }
        }
    }

    override fun fetchEntitiesAroundEntity(
        entityId: String,
        pageSize: Int,
        metadataType: String,
        completion: (Outcome<List<LeaderboardEntity>, LeaderboardsError>) -> Unit,
    ) {
        if (pageSize !in MIN_PAGE_SIZE..MAX_PAGE_SIZE) {
            mainThread.run { completion(Outcome.Failure(LeaderboardsError.InvalidPageSize)) }
            return
        }
        // Besides metadataType, both entityId and pageSize are passed to the cache write as well
        // as to the client.
        api.getMembersAroundMember(id, entityId, pageSize, metadataType, isUntyped(metadataType)) { result ->
            val outcome = members(result).then { entities ->
                cached(
                    cache.cacheMembersAroundMember(id, metadataType, entityId, pageSize, entities),
                    entities,
                )
            }
            mainThread.run { completion(outcome) }
        }
    }

    /** The configured [untyped] flag if set, else `true` only when `metadataType` is `Object`. */
    private fun isUntyped(metadataType: String): Boolean = untyped ?: (metadataType == "Object")

    /** Maps the response members, treating a missing or empty list as [LeaderboardsError.NotFound]. */
    private fun members(
        result: Outcome<PodiumResponse, LeaderboardsError>,
    ): Outcome<List<LeaderboardEntity>, LeaderboardsError> = when (result) {
        is Outcome.Success -> {
            val members = result.value.members
            // A top-N or around-entity fetch that returns no members therefore fails with NotFound
            // instead of succeeding with an empty list, and nothing is cached.
            if (!members.isNullOrEmpty()) {
                Outcome.Success(members)
            } else {
                Outcome.Failure(notFound())
            }
        }
        is Outcome.Failure -> Outcome.Failure(result.error)
    }

    private fun notFound(): LeaderboardsError.NotFound = LeaderboardsError.NotFound()

    /** Wraps a cache result into a cache-backed [Outcome] value, preserving write failures. */
    private fun <T> cached(written: Outcome<Unit, LeaderboardsError>, value: T): Outcome<T, LeaderboardsError> =
        when (written) {
            is Outcome.Success -> Outcome.Success(value)
            is Outcome.Failure -> Outcome.Failure(written.error)
        }

    /** Monadic bind over a [LeaderboardsError] outcome. */
    private fun <T, R> Outcome<T, LeaderboardsError>.then(
        transform: (T) -> Outcome<R, LeaderboardsError>,
    ): Outcome<R, LeaderboardsError> = when (this) {
        is Outcome.Success -> transform(value)
        is Outcome.Failure -> Outcome.Failure(error)
    }

    /**
     * Inclusive bounds checked by both paged fetch methods before calling the client.
     */
    private companion object {
        const val MIN_PAGE_SIZE = 1
        const val MAX_PAGE_SIZE = 100
    }
}
