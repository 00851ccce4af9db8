package com.beltatia.platform.services.accountrecovery

import com.google.gson.annotations.SerializedName

/** A provider’s saved login: the account id (`Id`) and token (`Token`). */
data class ProviderSession(
    @SerializedName("Id")
    val userId: String? = null,

    @SerializedName("Token")
    val token: String? = null
)
