package com.beltatia.platform_unity.services.accountrecovery

import com.google.gson.annotations.SerializedName

/**
 * Wire payload for an account recovery outcome: `completed` flags the result, alongside the
 * optional `credential`, `providers` and `error` fields.
 */
internal data class AccountRecoveryOutcomePayload(
    @SerializedName("completed") val completed: Boolean,
    @SerializedName("credential") val credential: AccountRecoveryCredentialPayload? = null,
    @SerializedName("providers") val providers: List<AccountRecoveryAssociatedProviderPayload>? = null,
    @SerializedName("error") val error: AccountRecoveryErrorPayload? = null,
)
