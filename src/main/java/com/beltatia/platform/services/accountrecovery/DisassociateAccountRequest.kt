/*
 * Holds the tenantId and accountId pair, which Gson maps under those JSON keys.
 */
package com.beltatia.platform.services.accountrecovery

import com.google.gson.annotations.SerializedName

internal data class DisassociateAccountRequest(
    @SerializedName("tenantId") val tenantId: String,
    @SerializedName("accountId") val accountId: String
)
