package com.beltatia.platform_unity.services.accountrecovery

import com.google.gson.annotations.SerializedName

/**
 * Wire payload for the served provider-type list.
 */
internal data class AccountRecoveryServedTypesPayload(
    @SerializedName("providerTypes") val providerTypes: List<String>,
)
