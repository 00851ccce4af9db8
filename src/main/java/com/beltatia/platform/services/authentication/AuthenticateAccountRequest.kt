package com.beltatia.platform.services.authentication

import com.google.gson.annotations.SerializedName

/**
 * Request body for authenticating an account.
 */
data class AuthenticateAccountRequest(
    @SerializedName("tenantId") val tenantId: String,
    @SerializedName("accountId") val accountId: String,
    @SerializedName("securityToken") val securityToken: String,
    @SerializedName("accountData") val accountData: PlayerAccountData
)
