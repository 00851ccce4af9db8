package com.beltatia.platform_unity.services.accountrecovery

import com.google.gson.annotations.SerializedName

/**
 * Wire payload carrying the user id; `userId` is null when none is available.
 */
internal data class AccountRecoveryUserIdPayload(
    @SerializedName("userId") val userId: String? = null,
)
