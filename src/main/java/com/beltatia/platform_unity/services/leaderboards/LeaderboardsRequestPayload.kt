/*
 * Gson-mapped request fields for leaderboard calls. entityIdIsNull is a flag separate from the
 * nullable entityId, and the primitive untyped, pageSize, score and scoreTtlSeconds fields read as
 * false or zero when missing from the JSON.
 */
package com.beltatia.platform_unity.services.leaderboards

import com.google.gson.annotations.SerializedName

data class LeaderboardsRequestPayload(
    @SerializedName("leaderboardId")
    val leaderboardId: String?,
    @SerializedName("metadataType")
    val metadataType: String?,
    @SerializedName("untyped")
    val untyped: Boolean,
    @SerializedName("entityId")
    val entityId: String?,
    @SerializedName("entityIdIsNull")
    val entityIdIsNull: Boolean,
    @SerializedName("entityIds")
    val entityIds: List<String>?,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("score")
    val score: Long,
    @SerializedName("scoreTtlSeconds")
    val scoreTtlSeconds: Int
)
