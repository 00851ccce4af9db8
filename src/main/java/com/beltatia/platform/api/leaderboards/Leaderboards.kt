package com.beltatia.platform.api.leaderboards

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Resolves named leaderboards.
 */
public interface Leaderboards {

    /**
     * Returns the leaderboard handle for the given board [id].
     */
    public fun leaderboard(id: String): Leaderboard

    /**
     * Binding variant of [leaderboard]. [untyped] has no runtime effect.
     */
    @PlatformBindingApi
    public fun leaderboard(id: String, untyped: Boolean): Leaderboard = leaderboard(id)
}
