package com.beltatia.platform.services.leaderboards

import com.beltatia.platform.api.leaderboards.Leaderboard
import com.beltatia.platform.api.leaderboards.Leaderboards

/**
 * The Leaderboards service. Construction builds the authentication gate, the API client and the file cache shared by
 * the leaderboard handles it returns; [dispose] disposes the cache and the gate.
 */
class LeaderboardsService(
    dependencies: LeaderboardsDependencies,
    private val mainThread: LeaderboardsMainThread,
) : Leaderboards {

    /**
     * By default, completions are posted to the Android main looper.
     */
    constructor(dependencies: LeaderboardsDependencies) : this(dependencies, LooperLeaderboardsMainThread())

    /**
     * Properties initialize in order, so the gate must exist before the API client that takes it.
     */
    private val gate = LeaderboardsAuthenticationGate(dependencies.authentication)
    private val api = PodiumClient(dependencies.networking, gate)
    private val cache = PodiumCache(dependencies.fileStore, dependencies.telemetry, dependencies.dateProvider)

    /**
     * Disposes the cache, then the authentication gate, which drops requests still waiting for authentication.
     */
    fun dispose() {
        // The cache goes first. Disposing the gate then calls the disposal completion of each
        // request still waiting for authentication.
        cache.dispose()
        gate.dispose()
    }

    /** Returns the leaderboard handle for [id]. */
    override fun leaderboard(id: String): Leaderboard = LeaderboardService(id, api, cache, mainThread)

    /** Returns the leaderboard handle for [id], passing the [untyped] flag on. */
    override fun leaderboard(id: String, untyped: Boolean): Leaderboard =
        LeaderboardService(id, api, cache, mainThread, untyped)

    internal companion object {
        /** The metadata type used for untyped metadata. */
        const val UNTYPED_METADATA_TYPE = "Object"
    }
}
