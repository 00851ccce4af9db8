/*
 * Gson-mapped error description holding a kind string, an integer code and a message, each
 * declared non-null.
 */
package com.beltatia.platform_unity.services.authentication

import com.google.gson.annotations.SerializedName

internal data class AuthenticationErrorPayload(
    @SerializedName("kind") val kind: String,
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
)
