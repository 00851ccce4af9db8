/*
 * Gson-mapped error record with a required kind, integer code and message, plus an optional
 * already-associated account id.
 */
package com.beltatia.platform_unity.services.accountrecovery

import com.google.gson.annotations.SerializedName

internal data class AccountRecoveryErrorPayload(
    @SerializedName("kind") val kind: String,
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("alreadyAssociatedAccountId") val alreadyAssociatedAccountId: String? = null
)
