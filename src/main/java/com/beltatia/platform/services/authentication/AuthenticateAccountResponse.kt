package com.beltatia.platform.services.authentication

import com.google.gson.annotations.SerializedName

/**
 * Response to an account authentication.
 *
 * @property accountId The account the token was authenticated as, or null when absent.
 */
data class AuthenticateAccountResponse(
    @SerializedName("accountId") val accountId: String? = null
)
