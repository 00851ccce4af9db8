/*
 * Carries the account read from a create-account reply's "account" key, or null when absent.
 */
package com.beltatia.platform.services.authentication

import com.google.gson.annotations.SerializedName

data class CreateAccountResponse(
    @SerializedName("account") val account: PlayerAccount? = null
)
