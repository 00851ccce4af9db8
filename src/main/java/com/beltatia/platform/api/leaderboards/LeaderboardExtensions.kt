/*
 * Each function suspends the caller until the callback-based member of the same name calls its
 * completion, then returns that Outcome, so failures come back as values rather than exceptions.
 * The inner call with a trailing lambda binds to the interface member, not back to the extension.
 * No cancellation handler is registered, so cancelling the coroutine only stops the wait.
 */
package com.beltatia.platform.api.leaderboards

import com.beltatia.platform.api.Outcome

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Coroutine `suspend` adapters over the callback-based [Leaderboard] operations, built on
 * [suspendCancellableCoroutine]. Each resumes with the Outcome passed to the completion.
 *
 * Note: `cachedX` accessors are NOT exposed as suspending — they are synchronous returns.
 */

public suspend fun Leaderboard.fetchTopEntities(
    pageSize: Int,
    metadataType: String,
): Outcome<List<LeaderboardEntity>, LeaderboardsError> =
    suspendCancellableCoroutine { cont -> fetchTopEntities(pageSize, metadataType) { cont.resume(it) } }

/**
 * The arguments pass through unchanged, and checks such as the page-size range are left to the
 * member.
 */
public suspend fun Leaderboard.fetchEntitiesAroundEntity(
    entityId: String,
    pageSize: Int,
    metadataType: String,
): Outcome<List<LeaderboardEntity>, LeaderboardsError> =
    suspendCancellableCoroutine { cont -> fetchEntitiesAroundEntity(entityId, pageSize, metadataType) { cont.resume(it) } }

/**
 * The entityIds list goes to the member as the same reference.
 */
public suspend fun Leaderboard.fetchEntities(
    entityIds: List<String>,
    metadataType: String,
): Outcome<List<LeaderboardEntity>, LeaderboardsError> =
    suspendCancellableCoroutine { cont -> fetchEntities(entityIds, metadataType) { cont.resume(it) } }

/**
 * This returns a single entity rather than a list.
 */
public suspend fun Leaderboard.fetchEntity(
    entityId: String,
    metadataType: String,
): Outcome<LeaderboardEntity, LeaderboardsError> =
    suspendCancellableCoroutine { cont -> fetchEntity(entityId, metadataType) { cont.resume(it) } }

/**
 * A null entityId is forwarded as is, and cancelling after this call does not withdraw a write
 * that was already handed to upsertScore.
 */
public suspend fun Leaderboard.upsertScore(
    entityId: String?,
    score: Long,
    scoreTtlSeconds: Int,
    metadataType: String,
): Outcome<LeaderboardEntity, LeaderboardsError> =
    suspendCancellableCoroutine { cont -> upsertScore(entityId, score, scoreTtlSeconds, metadataType) { cont.resume(it) } }
