/*
 * Gson-mapped snapshot of authentication state: an integer status plus an account that defaults to
 * null.
 */
package com.beltatia.platform_unity.services.authentication

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.authentication.PlayerAccount

internal data class AuthenticationStatePayload(
    @SerializedName("status") val status: Int,
    @SerializedName("account") val account: PlayerAccount? = null,
)
