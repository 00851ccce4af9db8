/*
 * Gson-mapped outcome of an auto-association attempt: a required success flag plus an optional
 * provider list, message and error records.
 */
package com.beltatia.platform_unity.services.accountrecovery

import com.google.gson.annotations.SerializedName

internal data class AccountRecoveryAutoAssociationPayload(
    @SerializedName("succeeded") val succeeded: Boolean,
    @SerializedName("providers") val providers: List<AccountRecoveryAssociatedProviderPayload>? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("loginError") val loginError: AccountRecoveryErrorPayload? = null,
    @SerializedName("associationError") val associationError: AccountRecoveryErrorPayload? = null
)
