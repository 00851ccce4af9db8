/*
 * Gson-mapped record of one provider: an integer provider type and an optional user id string.
 */
package com.beltatia.platform_unity.services.accountrecovery

import com.google.gson.annotations.SerializedName

internal data class AccountRecoveryAssociatedProviderPayload(
    @SerializedName("providerType") val providerType: Int,
    @SerializedName("userId") val userId: String? = null
)
