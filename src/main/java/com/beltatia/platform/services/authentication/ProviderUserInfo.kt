package com.beltatia.platform.services.authentication

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.PlatformBindingApi

/**
 * An identity of a player at a provider: the provider's type and the user id it assigned.
 */
@PlatformBindingApi
data class ProviderUserInfo(
    @field:SerializedName("providerType")
    val providerType: String,
    @field:SerializedName("userId")
    val userId: String,
)
