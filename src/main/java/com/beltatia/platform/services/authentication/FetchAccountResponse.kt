/*
 * Carries the account read from a fetch-account reply's "account" key, or null when absent.
 */
package com.beltatia.platform.services.authentication

import com.google.gson.annotations.SerializedName

data class FetchAccountResponse(
    @SerializedName("account") val account: PlayerAccount? = null
)
