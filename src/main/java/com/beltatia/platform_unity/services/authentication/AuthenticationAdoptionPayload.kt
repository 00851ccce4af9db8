/*
 * Gson-mapped payload that names an adopted account by ID, with an optional list of associated
 * provider user info.
 */
package com.beltatia.platform_unity.services.authentication

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.authentication.ProviderUserInfo

internal data class AuthenticationAdoptionPayload(
    @SerializedName("accountId") val accountId: String,
    @SerializedName("associatedProviders")
    val associatedProviders: List<ProviderUserInfo>? = null,
)
