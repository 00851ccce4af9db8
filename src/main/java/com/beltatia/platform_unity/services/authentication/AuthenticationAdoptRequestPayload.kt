/*
 * Gson-mapped request body for adopting a player account. Every field has a default, so when keys
 * are omitted, source falls back to 0 and the other fields to null.
 */
package com.beltatia.platform_unity.services.authentication

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.authentication.PlayerAccount
import com.beltatia.platform.services.authentication.ProviderUserInfo

internal data class AuthenticationAdoptRequestPayload(
    @SerializedName("account") val account: PlayerAccount? = null,
    @SerializedName("source") val source: Int = 0,
    @SerializedName("oldAccountIdOverride") val oldAccountIdOverride: String? = null,
    @SerializedName("associatedProviders")
    val associatedProviders: List<ProviderUserInfo>? = null,
)
