/*
 * Gson-serializable leaderboards error that fulfils BridgeErrorPayload through code and message;
 * statusCode, errorBody and requestFailureLine default to null, so they can be left out when
 * unknown.
 */
package com.beltatia.platform_unity.services.leaderboards

import com.google.gson.annotations.SerializedName
import com.beltatia.platform_unity.utilities.bridging.BridgeErrorPayload

data class LeaderboardsBridgeError(
    @SerializedName("code")
    override val code: String,
    @SerializedName("message")
    override val message: String,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("errorBody")
    val errorBody: String? = null,
    @SerializedName("requestFailureLine")
    val requestFailureLine: String? = null
) : BridgeErrorPayload
