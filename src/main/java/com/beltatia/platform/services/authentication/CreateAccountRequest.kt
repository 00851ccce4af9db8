/*
 * Request body for creating an account; SerializedName fixes the JSON keys as tenantId, id and
 * accountData even if the Kotlin properties are renamed.
 */
package com.beltatia.platform.services.authentication

import com.google.gson.annotations.SerializedName

data class CreateAccountRequest(
    @SerializedName("tenantId") val tenantId: String,
    @SerializedName("id") val id: String,
    @SerializedName("accountData") val accountData: PlayerAccountData,
)
