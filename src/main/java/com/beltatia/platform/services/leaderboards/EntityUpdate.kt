/*
 * Holds one entity's current and previous rank, expiry time and nullable id.
 */
package com.beltatia.platform.services.leaderboards

data class EntityUpdate(
    val id: String?,
    val rank: Int,
    val expireAt: Int,
    val previousRank: Int
)
